/*
 * Shows saved creations as thumbnails, one row per CreationModel in the list passed in. Each bound
 * row loads its file through Glide. Tapping the image or the share row opens ShareScreenActivity
 * with the file path. Tapping the delete card removes the file from disk and the entry from the
 * list. The list is held by reference, so removals here also change the caller's list.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.CreationModel;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.R;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.ShareScreenActivity;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<CreationModel> arrayList;

    public CreationAdapter(Context context, ArrayList<CreationModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_creation_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int i) {

        // Glide is only called when the file exists on disk; a missing file leaves the image view
        // as it was.
        if (new File(arrayList.get(i).getFilePath()).exists()) {

            Uri imgUri = Uri.fromFile(new File(arrayList.get(i).getFilePath()));

            Glide.with(context)
                    .load(imgUri)
                    .into(itemViewHolder.ivCreation);

        }

        // The thumbnail and the share row send the same "videoSharePath" extra, so the receiving
        // activity gets the path under one key either way.
        itemViewHolder.ivCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareScreenActivity.class);
                intent.putExtra("videoSharePath", arrayList.get(i).getFilePath());
                context.startActivity(intent);
            }
        });


        itemViewHolder.shareCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareScreenActivity.class);
                intent.putExtra("videoSharePath", arrayList.get(i).getFilePath());
                context.startActivity(intent);

            }
        });

        // Uses the position i captured at bind time: the file is deleted first, then the entry is
        // removed and both the removal and a full data-set change are raised, so every row rebinds
        // and captures its new index.
        itemViewHolder.deleteCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(arrayList.get(i).getFilePath()).delete();

                arrayList.remove(i);
                notifyItemRemoved(i);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the three row views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCreation;
        private CardView deleteCreation;
        private LinearLayout shareCreation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivCreation = itemView.findViewById(R.id.ivCreation);
            deleteCreation = itemView.findViewById(R.id.deleteCreation);
            shareCreation = itemView.findViewById(R.id.shareCreation);
        }
    }
}
