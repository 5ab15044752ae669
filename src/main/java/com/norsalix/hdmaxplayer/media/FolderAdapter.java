/*
 * Adapter that shows each VideoFolder as a row with its name and video count, and forwards taps on
 * the row's cardView to an OnFolderClickListener with the folder and its position. It keeps the
 * very list passed to the constructor, and addItem, addItems and setItems edit that list in place
 * before calling notifyDataSetChanged, which rebinds every visible row.
 */
package com.norsalix.hdmaxplayer.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalix.hdmaxplayer.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * The caller's own list object; edits made here are visible to the caller, and edits the
     * caller makes are not announced to the RecyclerView.
     */
    private ArrayList<VideoFolder> mArrayList;
    private Context context;

    private PlayerUtils utils = new PlayerUtils();
    private OnFolderClickListener onItemClickListener;

    public FolderAdapter(Context context, ArrayList<VideoFolder> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
    }

    /**
     * 10 dp at density 2.0 gives 20 px, and fractions are cut off.
     */
    public static int dipToPixels(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void addItem(VideoFolder mediaListItem) {
        mArrayList.add(mediaListItem);
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<VideoFolder> arrayList) {
        mArrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return mArrayList.size();
    }

    public void onBindViewHolder(FolderViewHolder folderViewHolder, int position) {
        VideoFolder mediaListItem = mArrayList.get(position);
        folderViewHolder.tvTitle.setText(mediaListItem.getName());
        // The count is the folder's videoList size, so a folder holding 12 items shows "Videos:
        // 12".
        folderViewHolder.tvTime.setText("Videos: " + mediaListItem.videoList.size());
    }

    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the row's XML layout params while
        // leaving attachment to the RecyclerView.
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_layout, viewGroup, false));
    }

    /**
     * favorite is not used. An in-range index only redraws rows, and no data changes.
     */
    public void setFavorite(int position, boolean favorite) {
        if (mArrayList.size() > position) {
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<VideoFolder> arrayList) {
        // Clear runs before addAll, so passing this adapter's own list empties it and leaves
        // nothing to copy back.
        mArrayList.clear();
        mArrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFolderClickListener listener) {
        // A null listener is allowed; clicks are then ignored.
        onItemClickListener = listener;
    }

    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout cardView;
        private TextView tvTitle, tvTime;

        FolderViewHolder(View view) {
            super(view);
            cardView = (LinearLayout) view.findViewById(R.id.cardView);
            tvTitle = (TextView) view.findViewById(R.id.tvVideoTitle);
            tvTime = (TextView) view.findViewById(R.id.tvVideoTime);
            cardView.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read at click time, so it reflects items added or removed since
                // bind; right after a change it is unknown, and the click is ignored.
                onItemClickListener.onItemClick(view, mArrayList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    public interface OnFolderClickListener {
        void onItemClick(View view, VideoFolder videoFolder, int position);
    }
}
