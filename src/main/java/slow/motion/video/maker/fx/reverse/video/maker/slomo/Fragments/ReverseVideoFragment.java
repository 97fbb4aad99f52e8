/*
 * Lists the Reverse Videos folder on external storage as a three-column grid or, when there is
 * nothing to list, shows an empty-state text. onCreateView binds the three views and then calls
 * bindMyCreation, which depends on them. bindMyCreation clears creationModels, builds one
 * CreationModel per directory entry with a duration read through a temporary MediaPlayer, and
 * installs a fresh CreationAdapter.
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

public class ReverseVideoFragment extends Fragment {

    /**
     * Rebuilt from scratch by every bindMyCreation call, which clears it first.
     */
    ArrayList<CreationModel> creationModels = new ArrayList<>();
    CreationAdapter adapter;
    RecyclerView rvReverseCreation;
    TextView noData;
    LinearLayout llReverseCreation;

    public ReverseVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reverse_video, container, false);
        rvReverseCreation = view.findViewById(R.id.rvReverseCreation);
        noData = view.findViewById(R.id.noReverseData);
        llReverseCreation = view.findViewById(R.id.llReverseCreation);
        bindMyCreation();
        return view;
    }

    /**
     * Must follow onCreateView and run while the fragment is attached, since it reads the view
     * fields, getContext and getActivity.
     */
    public void bindMyCreation() {
        creationModels.clear();
        String reverseVideoFile = Environment.getExternalStorageDirectory().toString() + "/" + "Slow Motion Video Maker" + "/" + "Reverse Videos";
        if (new File(reverseVideoFile).exists()) {
            File file = new File(reverseVideoFile);
            // Gives null if the folder cannot be listed and an empty array if it is empty; either
            // way the empty-state text appears. Entry order is whatever the listing returns.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File videoFile : files) {
                    // Player is only used to read the duration; null when the file can't be played
                    MediaPlayer player = MediaPlayer.create(getContext(), Uri.fromFile(videoFile));
                    // Left at 0 when the player cannot be created, so unplayable entries still
                    // show with zero length.
                    long millisecond = 0;
                    if (player != null) {
                        millisecond = player.getDuration();
                        player.release();
                    }

                    // A clip of 12 seconds logs Mill12000.
                    Log.e("HHHH","Mill"+ millisecond);

                    creationModels.add(new CreationModel(videoFile.getName(), videoFile.getPath(), millisecond));
                }
                rvReverseCreation.setHasFixedSize(true);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                rvReverseCreation.setLayoutManager(gridLayoutManager);
                adapter = new CreationAdapter(getActivity(), creationModels);
                rvReverseCreation.setAdapter(adapter);
            } else {
                noData.setVisibility(View.VISIBLE);
                noData.setGravity(Gravity.CENTER);
                llReverseCreation.setGravity(Gravity.CENTER);
            }
        } else {
            // A missing folder gets the same centered empty-state display as an empty one.
            noData.setVisibility(View.VISIBLE);
            noData.setGravity(Gravity.CENTER);
            llReverseCreation.setGravity(Gravity.CENTER);
        }
    }

}
