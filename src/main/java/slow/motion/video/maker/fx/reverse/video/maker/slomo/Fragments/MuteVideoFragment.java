/*
 * Turns one external-storage folder into grid items. onCreateView inflates the layout and looks up
 * the recycler, the empty-state text and its container before calling bindMyCreation, which relies
 * on all three. That method empties creationModels, lists the folder, measures each entry with a
 * short-lived MediaPlayer and hands the result to a new CreationAdapter.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.Fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Adapter.CreationAdapter;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.CreationModel;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.R;

/**
 * Shows the files in the Mute Videos folder as a three-column grid, or the empty-state text
 * when there are none.
 */
public class MuteVideoFragment extends Fragment {
    /**
     * Emptied at the start of every bindMyCreation call, so a second call does not append the
     * files twice.
     */
    ArrayList<CreationModel> creationModels = new ArrayList<>();
    CreationAdapter adapter;
    RecyclerView rvMuteCreation;
    TextView noData;
    LinearLayout llMuteCreation;

    public MuteVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mute_video, container, false);
        rvMuteCreation = view.findViewById(R.id.rvMuteCreation);
        noData = view.findViewById(R.id.noMuteData);
        llMuteCreation = view.findViewById(R.id.llMuteCreation);
        bindMyCreation();
        return view;
    }

    /**
     * Needs the view fields set and the fragment attached, as it calls getContext and getActivity;
     * each call replaces the adapter instead of updating it.
     */
    public void bindMyCreation() {
        creationModels.clear();
        // For an external root of /storage/emulated/0 the folder is /storage/emulated/0/Slow
        // Motion Video Maker/Mute Videos.
        String muteVideoFile = Environment.getExternalStorageDirectory().toString() + "/" + "Slow Motion Video Maker" + "/" + "Mute Videos";
        if (new File(muteVideoFile).exists()) {
            File file = new File(muteVideoFile);
            // Null when the path cannot be listed as a directory, empty when it holds nothing;
            // both lead to the empty-state branch.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File videoFile : files) {
                    // Player is only used to read the duration; null when the file can't be played
                    MediaPlayer player = MediaPlayer.create(getContext(), Uri.fromFile(videoFile));
                    // Stays 0 for entries MediaPlayer cannot open, so those still get a grid cell;
                    // getDuration's int milliseconds widen to long.
                    long millisecond = 0;
                    if (player != null) {
                        millisecond = player.getDuration();
                        player.release();
                    }

                    Log.e("HHHH","Mill"+ millisecond);

                    creationModels.add(new CreationModel(videoFile.getName(), videoFile.getPath(), millisecond));
                }
                rvMuteCreation.setHasFixedSize(true);
                // Three cells per row, so seven files fill rows of 3, 3 and 1.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                rvMuteCreation.setLayoutManager(gridLayoutManager);
                adapter = new CreationAdapter(getActivity(), creationModels);
                rvMuteCreation.setAdapter(adapter);
            } else {
                noData.setVisibility(View.VISIBLE);
                noData.setGravity(Gravity.CENTER);
                llMuteCreation.setGravity(Gravity.CENTER);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            noData.setGravity(Gravity.CENTER);
            llMuteCreation.setGravity(Gravity.CENTER);
        }
    }


}
