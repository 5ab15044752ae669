/*
 * Adds equal spacing around every RecyclerView item by setting all four offsets.
 */
package com.norsalix.hdmaxplayer.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalix.hdmaxplayer.media.FolderAdapter;

/**
 * Gives every item the same spacing, in dp, on all four sides.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts dp to px on each call from the item's context, so 10 dp gives 20 px at xhdpi,
        // as HelpersTest pins for dipToPixels.
        int pixels = FolderAdapter.dipToPixels(view.getContext(), spacing);
        outRect.set(pixels, pixels, pixels, pixels);
    }
}
