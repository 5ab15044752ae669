/*
 * Adapter that shows each VideoItem as a card with its title, its duration formatted by
 * PlayerUtils, and a thumbnail requested from an ImageLoader by the item's id. Like FolderAdapter
 * it edits the caller's list in place and refreshes every row on each change. Both the card and
 * its like button report taps to one OnVideoClickListener, which can tell them apart by the view
 * it receives.
 */
package com.norsalix.hdmaxplayer.media;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalix.hdmaxplayer.R;
import com.norsalix.hdmaxplayer.loader.ImageLoader;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private ArrayList<VideoItem> mArrayList;
    private Context context;

    private PlayerUtils utils = new PlayerUtils();
    private OnVideoClickListener onItemClickListener;
    ImageLoader imageLoader;

    public VideoAdapter(Context context, ArrayList<VideoItem> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        // One loader is shared by all rows of this adapter.
        imageLoader=new ImageLoader(context,50,false);
    }

    /**
     * Same conversion as FolderAdapter's copy, truncating toward zero: 1.5 dp at density 1.0 gives
     * 1 px.
     */
    public static int dipToPixels(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void addItem(VideoItem mediaListItem) {
        mArrayList.add(mediaListItem);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<VideoItem> arrayList) {
        mArrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return mArrayList.size();
    }

    public void onBindViewHolder(VideoViewHolder videoViewHolder, int position) {
        VideoItem mediaListItem = mArrayList.get(position);
        videoViewHolder.tvTitle.setText(mediaListItem.getTitle());
        // Duration is the MediaStore millisecond string: "125000" shows "2:05", while null or
        // non-numeric text makes parseLong throw NumberFormatException.
        videoViewHolder.tvTime.setText(utils.milliSecondsToTimer(Long.parseLong(mediaListItem.getDuration())));
        // The view is null when the inflated row lacks lvVideoImage, and then no thumbnail is
        // requested.
        if (videoViewHolder.ivImage != null) {
            imageLoader.displayImage(mediaListItem.getId(), videoViewHolder.ivImage);
        }
    }

    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout, viewGroup, false));
    }

    /**
     * favorite is not used. An in-range index only redraws rows.
     */
    public void setFavorite(int position, boolean favorite) {
        if (mArrayList.size() > position) {
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<VideoItem> arrayList) {
        // Clear comes first, so passing this adapter's own list leaves it empty.
        mArrayList.clear();
        mArrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnVideoClickListener listener) {
        onItemClickListener = listener;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView cardView;
        private TextView tvTitle, tvTime;
        private FloatingActionButton fabLike;
        private ImageView ivImage;

        VideoViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardView);
            tvTitle = (TextView) view.findViewById(R.id.tvVideoTitle);
            tvTime = (TextView) view.findViewById(R.id.tvVideoTime);
            fabLike = (FloatingActionButton) view.findViewById(R.id.fabLike);
            ivImage = (ImageView) view.findViewById(R.id.lvVideoImage);
            // The holder listens to both views, and onClick passes the clicked view on so the
            // listener can tell a like from a card tap.
            fabLike.setOnClickListener(this);
            cardView.setOnClickListener(this);
            fabLike.setSize(FloatingActionButton.SIZE_MINI);
        }

        public void onClick(View view) {
            // The position is read at click time; while a change is still pending it is
            // NO_POSITION and the tap is dropped.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(view, mArrayList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    public interface OnVideoClickListener {
        void onItemClick(View view, VideoItem videoItem, int position);
    }
}
