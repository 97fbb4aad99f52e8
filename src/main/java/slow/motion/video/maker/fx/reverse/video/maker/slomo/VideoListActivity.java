/*
 * Queries MediaStore once in onCreate and fills a three-column grid. A tap either hands the chosen
 * VideoModel to the trimmer or builds an FFmpeg command for the requested effect. The command maps
 * the input's video and any audio, appends the effect's filters, re-encodes, and writes into that
 * effect's folder. createVideo runs it asynchronously and opens the share screen on success. A
 * requestVideo outside 1 to 4 makes a tap do nothing.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Adapter.VideoAdapter;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.VideoModel;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.OnClickInterface.OnItemClickListener;

/**
 * Lists the device's videos. The "requestVideo" extra from MainActivity decides what a tap does:
 * 2 opens the trimmer, 1 (slow motion), 3 (reverse) and 4 (mute) make the new video at once.
 */
public class VideoListActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rvVideoList;
    /**
     * Filled by loadVideos before the adapter is made, so the adapter's index i is the same as the
     * index into videoList.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    int requestVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Defaults to 0 when the extra is missing, which falls into the do-nothing branch of
        // onVideoSelected.
        requestVideo = getIntent().getIntExtra("requestVideo", 0);
        rvVideoList = findViewById(R.id.rvVideoList);
        rvVideoList.setLayoutManager(new GridLayoutManager(this, 3));
        loadVideos();
        rvVideoList.setAdapter(new VideoAdapter(videoList, new OnItemClickListener() {
            @Override
            public void OnClick(View v, int i) {
                onVideoSelected(videoList.get(i));
            }
        }));
    }

    /**
     * Reads path and duration (milliseconds) of every video that MediaStore knows, newest first.
     */
    private void loadVideos() {
        videoList.clear();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null; the grid then stays empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            VideoModel model = new VideoModel();
            // Column indexes follow the projection order: 0 is DATA, the file path, and 1 is
            // DURATION.
            model.setvideoPath(cursor.getString(0));
            model.setvideoDuration(cursor.getString(1));
            videoList.add(model);
        }
        cursor.close();
    }

    private void onVideoSelected(VideoModel model) {
        if (requestVideo == 2) {
            Intent intent = new Intent(this, VideoTrimmerActivity.class);
            // The whole model goes as an extra, so VideoModel must be Serializable or Parcelable.
            intent.putExtra("videoData", model);
            startActivity(intent);
            return;
        }
        String folderName;
        String[] filters;
        if (requestVideo == 1) {
            // Half speed: every frame lasts twice as long, and the sound is slowed to match.
            folderName = "SlowMotion Videos";
            filters = new String[]{"-filter:v", "setpts=2.0*PTS", "-filter:a", "atempo=0.5"};
        } else if (requestVideo == 3) {
            folderName = "Reverse Videos";
            filters = new String[]{"-filter:v", "reverse", "-filter:a", "areverse"};
        } else if (requestVideo == 4) {
            folderName = "Mute Videos";
            // -an drops every audio stream, so the "0:a?" map adds nothing in this case.
            filters = new String[]{"-an"};
        } else {
            return;
        }
        // Each effect gets its own subfolder under one app folder on external storage; if mkdirs
        // fails, FFmpeg cannot write the output and the failure toast appears.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Slow Motion Video Maker/" + folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp keeps names from clashing between runs; -y below overwrites a
        // file that already has the same name.
        File outputFile = new File(folder, "SLOMO_" + System.currentTimeMillis() + ".mp4");
        // "0:a?" keeps the sound only where the input has some.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y", "-i", model.getvideoPath(), "-map", "0:v", "-map", "0:a?"));
        // Filters go after the input and maps, so for slow motion the list reads -y -i path -map
        // 0:v -map 0:a? -filter:v setpts=2.0*PTS -filter:a atempo=0.5, followed by the encoder
        // options.
        Collections.addAll(command, filters);
        // -vcodec mpeg4 re-encodes the video and -b:v sets its bit rate; the output path has to
        // come last.
        Collections.addAll(command, "-vcodec", "mpeg4", "-b:v", "2097152", outputFile.toString());
        createVideo(command.toArray(new String[0]), outputFile);
    }

    /**
     * Runs the command as VideoTrimmerActivity.trimVideo does: a progress dialog, then the share
     * screen on success or a toast on failure.
     */
    private void createVideo(String[] command, final File outputFile) {
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setTitle("Creating Video....");
        progressBar.setMessage("Please wait creating video....");
        // The dialog is shown before the asynchronous run starts and dismissed first in the
        // callback, whatever the result.
        progressBar.show();

        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                progressBar.dismiss();
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Intent i = new Intent(VideoListActivity.this, ShareScreenActivity.class);
                    i.putExtra("videoSharePath", outputFile.getPath());
                    // If a share screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes
                    // the activities above it instead of stacking a second one.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (returnCode != Config.RETURN_CODE_CANCEL) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Fail to create video...!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
