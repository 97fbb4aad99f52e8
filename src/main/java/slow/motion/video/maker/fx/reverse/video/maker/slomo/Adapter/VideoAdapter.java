/*
 * Lists device videos with a thumbnail and a formatted duration, backed by the VideoModel list
 * passed in. A click on a row's card goes to the OnItemClickListener with that row's layout
 * position, and the caller handles the selection. The Context for Glide is taken from the parent
 * in onCreateViewHolder, which RecyclerView runs before any new holder is bound.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Model.VideoModel;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.OnClickInterface.OnItemClickListener;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    Context context;
    OnItemClickListener itemClickListener;

    private ArrayList<VideoModel> videoDataSet;

    public VideoAdapter(ArrayList<VideoModel> videoDataSet, OnItemClickListener itemClickListener) {
        this.videoDataSet = videoDataSet;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_video_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Stored here because the constructor takes no Context, and onBindViewHolder needs one for
        // Glide.
        context = parent.getContext();

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // A null duration shows "00:00". Otherwise the string is read as milliseconds, and a
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        if (videoDataSet.get(listPosition).getvideoDuration() == null) {
            holder.tvDuration.setText("00:00");
        } else {
            String formatted_duration = millisecondsToTime(Long.parseLong(videoDataSet.get(listPosition).getvideoDuration()));
            holder.tvDuration.setText(formatted_duration);
        }

        // Glide loads a frame from the video path as the thumbnail.
        Glide.with(context)
                .load(videoDataSet.get(listPosition).getvideoPath())
                .into(holder.ivVideoItem);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getItemCount() {
        return videoDataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView tvDuration;

        CardView cardItem;
        ImageView ivVideoItem;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tvDuration = itemView.findViewById(R.id.tvDuration);

            this.cardItem = itemView.findViewById(R.id.cardItem);
            this.ivVideoItem = itemView.findViewById(R.id.ivVideoItem);

            cardItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently laid out, so the listener
            // can index into the same list.
            itemClickListener.OnClick(view, getLayoutPosition());
        }
    }

    /**
     * Formats the time as minutes:seconds, with seconds zero-padded to two digits and minutes
     * unpadded. For example, 65000 ms gives 65 s, which is 1 minute and 5 seconds, so "1:05".
     * Minutes are not capped at 60, so 3725000 ms gives "62:05".
     */
    private String millisecondsToTime(long milliseconds) {

        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        String sec_str = Long.toString(seconds % 60);

        String ss = "";

        // seconds % 60 is at most 59, so this branch always keeps the whole two-digit value.
        if (sec_str.length() >= 2) {
            ss = sec_str.substring(0, 2);
        } else {
            ss = "0" + sec_str;
        }

        String time = minutes + ":" + ss;

        return time;
    }
}
