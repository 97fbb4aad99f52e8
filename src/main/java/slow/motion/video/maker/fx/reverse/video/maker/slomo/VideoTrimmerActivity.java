/*
 * Lets the user choose a start and end point on a video and saves that range as a new, re-encoded
 * file, with a banner ad and an options menu around it. onCreate reads the clip path and its
 * length in milliseconds from the launching intent. It fills a thumbnail timeline and wires a
 * two-thumb range bar whose drags update the shared start and end positions, kept in whole
 * seconds. The save button converts those seconds to milliseconds for trimVideo, which turns them
 * back into seconds for an FFmpeg command. On success trimVideo opens the share screen with the
 * output path. Tapping the thumbnail overlay plays a preview, and onRestart puts the overlay back.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Locale;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.ChangeConsent_Activity;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.Privacy_Policy_activity;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps.TheFlameApps_Const;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.VideoModel;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.customVideoViews.CustomRangeSeekBar;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.customVideoViews.OnRangeSeekBarChangeListener;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.customVideoViews.TileView;

public class VideoTrimmerActivity extends AppCompatActivity {

    Context context;
    LinearLayout btnSave;
    TextView tvTrimStartTime, tvTrimEndTime;
    ImageView ivVideoThumb;
    RelativeLayout rlVideSet, layout;
    /**
     * videoDuration is the clip length in milliseconds as parsed from the model; mDuration below
     * is that length cut to whole seconds, e.g. 95400 ms gives 95.
     */
    int ads_const, videoDuration = 0;
    SharedPreferences spref;
    VideoView vvVideoPreview;
    Dialog dialog;
    /**
     * videoPath stays null until onCreate reads it from the intent's model, and onRestart checks
     * for that; fPaths holds the output path of the most recent trimVideo call.
     */
    String fPaths, videoPath = null;
    Toolbar toolbar;
    private TileView tileView;
    private int mDuration = 0;
    private int mTimeVideo = 0;
    /**
     * Start and end are whole seconds, and every use multiplies them by 1000; the end begins at
     * mDuration, so saving without touching the bar trims the whole clip.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;
    private int mMaxDuration = 60;
    private CustomRangeSeekBar mCustomRangeSeekBarNew;
    ProgressDialog mProgressDialog;

    /**
     * Builds the network-extras bundle with "npa" set to "1", the AdMob key for non-personalized
     * ads; onCreate attaches it when the saved ads_const is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * The adaptive banner API takes a width in dp, so the pixel width is divided by density, e.g.
     * 1080 px at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled item returns true so the superclass never sees it; rate and share run only when
     * isOnline reports a network and otherwise show a centered toast, and home finishes the
     * activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate:
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "Hi! I'm using a Slow Motion Video Maker : Slow Motion FX application. Check it out: http://play.google.com/store/apps/details?id=" + getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.privacy:
                Intent privacy_intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                privacy_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacy_intent);
                return true;
            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@apps-contact.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // An ActivityNotFoundException from starting the chooser is caught and ignored, so
                // the tap just has no effect and the activity keeps running.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.change_consent:
                Intent consentIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consentIntent);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null NetworkInfo means there is no active network; otherwise the result is true both for a
     * connected network and for one still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        } else
            return true;
    }

    /**
     * Back finishes the activity and also clears any running animation on the timeline view.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        tileView.clearAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the status bar color needs API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusColor));
        }

        setContentView(R.layout.activity_video_trimmer);
        context = VideoTrimmerActivity.this;

        btnSave = findViewById(R.id.btnSaveTrimmer);
        vvVideoPreview = findViewById(R.id.vvVideoTrimmer);
        tileView = findViewById(R.id.timeLineView);
        mCustomRangeSeekBarNew = findViewById(R.id.timeLineBar);
        tvTrimStartTime = findViewById(R.id.tvTrimStartTime);
        tvTrimEndTime = findViewById(R.id.tvTrimEndTime);
        rlVideSet = findViewById(R.id.rlVideSet);
        ivVideoThumb = findViewById(R.id.ivVideoThumb);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // ads_const defaults to 0, which selects the plain ad request.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        layout = findViewById(R.id.adView);
        // The banner is built only when the AdMob flag is on; both branches are identical except
        // that the request in the else branch carries the non-personalized bundle.
        if (TheFlameApps_Const.isActive_adMob) {
            if (ads_const == 0) {
                AdView adView = new AdView(this);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(TheFlameApps_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } else {
                AdView adView = new AdView(this);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(TheFlameApps_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                adView.loadAd(adRequest);
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The extras must hold a VideoModel under "videoData" whose duration is a decimal
            // string of milliseconds; parseInt throws on any other text.
            VideoModel model = (VideoModel) getIntent().getExtras().getSerializable("videoData");
            videoPath = model.getvideoPath();

            videoDuration = Integer.parseInt(model.getvideoDuration());
            // Integer division drops the fraction, so a 95400 ms clip has mDuration 95 and its
            // last 0.4 s can't be selected.
            mDuration = videoDuration / 1000;
            mEndPosition = mDuration;

            Glide.with(getApplicationContext()).load(videoPath).into(ivVideoThumb);
            // Hands the timeline frames to a background task; the tileView.post below sets the
            // same video again once the view has been laid out.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    tileView.setVideo(Uri.fromFile(new File(videoPath)));
                    return null;
                }
            }.execute();
            // This first end label uses millisecondsToTime's unpadded m:ss form, while later thumb
            // drags write the zero-padded mm:ss form from onSeekThumbs.
            tvTrimEndTime.setText(millisecondsToTime(videoDuration));
        }

        // The tap swaps the thumbnail overlay for the VideoView and plays the clip from its
        // beginning; onRestart swaps them back.
        rlVideSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlVideSet.setVisibility(View.GONE);
                vvVideoPreview.setVisibility(View.VISIBLE);
                vvVideoPreview.setVideoPath(videoPath);
                vvVideoPreview.start();
            }
        });

        // Runs after the timeline has been attached and laid out, and sizes the range bar only
        // after the tiles have been given the video.
        tileView.post(new Runnable() {
            @Override
            public void run() {
                tileView.setVideo(Uri.fromFile(new File(videoPath)));
                if (tileView != null) {
                    mCustomRangeSeekBarNew.initMaxWidth();
                }
            }
        });

        mCustomRangeSeekBarNew.addOnRangeSeekBarListener(new OnRangeSeekBarChangeListener() {
            @Override
            public void onCreate(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
            }

            @Override
            public void onSeek(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
                onSeekThumbs(index, value);
            }

            // When a drag begins, the preview jumps to the current start second and pauses, so
            // playback stays still while a thumb moves.
            @Override
            public void onSeekStart(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
                if (vvVideoPreview != null) {
                    vvVideoPreview.seekTo(mStartPosition * 1000);
                    vvVideoPreview.pause();
                }
            }

            @Override
            public void onSeekStop(CustomRangeSeekBar customRangeSeekBarNew, int index, float value) {
                onStopSeekThumbs();
            }
        });

        // Each save writes to a folder on external storage, created with its parents if missing,
        // under a name built from the current time in milliseconds. A file with the same name is
        // deleted first. Any exception thrown while starting the trim is caught and printed.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = Environment.getExternalStorageDirectory().toString();
                File folder = new File(path+"/Slow Motion Video Maker/Trim Videos");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String mFileName = "SLOMO_" + System.currentTimeMillis() + ".mp4";
                File outputFile = new File(folder, mFileName);
                File inFile = new File(videoPath);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                try {
                    trimVideo(mStartPosition * 1000, mEndPosition * 1000, inFile, outputFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onStopSeekThumbs() {

    }

    /**
     * The bar reports a thumb's position as a percentage from 0 to 100, and it is scaled to whole
     * seconds of the clip. With mDuration 95 and value 40, the result is (int)(3800 / 100) = 38
     * seconds. At a value of 100 the result is 95.
     */
    private void onSeekThumbs(int index, float value) {
        // index 0 is the left (start) thumb, 1 the right (end) thumb
        switch (index) {
            case 0:
                mStartPosition = (int) ((mDuration * value) / 100.0F);
                vvVideoPreview.seekTo(mStartPosition * 1000);
                Log.e("HHHH", "Start Time" + mStartPosition);
                break;
            case 1:
                mEndPosition = (int) ((mDuration * value) / 100.0F);
                Log.e("HHHH", "Start Time" + mEndPosition);
                break;
        }
        // mTimeVideo is the selected length in seconds; the preview is moved to the start second
        // whichever thumb moved, so dragging the end thumb still shows the start frame.
        mTimeVideo = mEndPosition - mStartPosition;
        vvVideoPreview.seekTo(mStartPosition * 1000);
        // Padding with "0" and then calling parseInt gives back the same number, so minutes and
        // seconds come straight from the position: 75 gives 01:15 and 7 gives 00:07.
        String seconds = "" + mStartPosition;
        if (mStartPosition < 10) {
            seconds = "0" + mStartPosition;
        }
        int minstart = Integer.parseInt(seconds) / 60;
        int secstart = Integer.parseInt(seconds) % 60;

        String endsec = "" + mEndPosition;
        if (mEndPosition < 10) {
            endsec = "0" + mEndPosition;
        }
        int minend = Integer.parseInt(endsec) / 60;
        int secend = Integer.parseInt(endsec) % 60;

        tvTrimStartTime.setText(String.format(Locale.US, "%02d:%02d", minstart, secstart));
        tvTrimEndTime.setText(String.format(Locale.US, "%02d:%02d", minend, secend));
    }

    /**
     * Formats milliseconds as minutes and seconds with unpadded minutes: 95400 gives 95 s, which
     * shows as "1:35", and 5000 shows as "0:05". Since seconds % 60 is below 60, sec has one or
     * two digits, and substring(0, 2) keeps it whole.
     */
    private String millisecondsToTime(long milliseconds) {
        long seconds = (milliseconds / 1000);
        long minutes = seconds / 60;
        String sec = Long.toString(seconds % 60);
        String result = "";
        if (sec.length() >= 2) {
            result = minutes + ":" + sec.substring(0, 2);
        } else {
            result = minutes + ":0" + sec;
        }
        return result;
    }

    /**
     * Converts the millisecond bounds back to whole seconds, so 12000 to 30000 becomes "-ss 12"
     * and "-t 18". Putting -ss before -i seeks the input before decoding, and -y overwrites an
     * existing output. The range is re-encoded at 320x240 and 15 fps as MPEG-4 video at 2097152
     * bit/s. Audio is 48000 bit/s, stereo, at 22050 Hz.
     */
    public void trimVideo(long startMs, long endMs, File inputFile, File outputFile) {
        long start = startMs / 1000;
        long duration = (endMs - startMs) / 1000;
        String[] complexCommand = {"-ss", "" + start, "-y", "-i", inputFile.toString(), "-t", "" + duration,
                "-s", "320x240", "-r", "15", "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2",
                "-ar", "22050", outputFile.toString()};
        fPaths = outputFile.getPath();

        // The progress dialog is shown before the async run and dismissed in every callback
        // branch: success opens ShareScreenActivity with the output path under "videoSharePath",
        // cancel only dismisses, and any other return code shows a failure toast.
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setTitle("Creating Video....");
        progressBar.setMessage("Please wait creating video....");
        progressBar.show();

        FFmpeg.executeAsync(complexCommand, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    progressBar.dismiss();
                    Intent i = new Intent(VideoTrimmerActivity.this, ShareScreenActivity.class);
                    i.putExtra("videoSharePath", outputFile.getPath());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    progressBar.dismiss();
                }
                else {
                    progressBar.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext(), "Fail to create video...!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with a transparent window background and plays the animated
     * loading drawable in it through Glide; it stays up until something else dismisses the stored
     * dialog field.
     */
    public void showSaveDialog() {
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_video);
        ImageView ivGifLoading = dialog.findViewById(R.id.ivGifLoading);
        Glide.with(this).load(R.drawable.video_save_loading).into(ivGifLoading);
        dialog.show();
    }

    /**
     * On returning to the activity, the thumbnail is reloaded and the overlay shown again with the
     * VideoView hidden, so playback restarts only through the overlay's tap handler.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoPath != null) {
            Glide.with(getApplicationContext()).load(videoPath).into(ivVideoThumb);
            rlVideSet.setVisibility(View.VISIBLE);
            vvVideoPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Up navigation goes through onBackPressed, so it finishes the activity and clears the
     * timeline animation just as the back key does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
