/*
 * Shows media-store video thumbnails in image views without blocking the main thread. displayImage
 * records the id a view should show, then either sets a cached bitmap at once or sets the
 * placeholder and queues a ThumbnailLoader. The loader fetches and scales the thumbnail, caches it
 * and posts back to the main looper. There the view's recorded id decides whether the bitmap is
 * still wanted.
 */
package com.norsalix.hdmaxplayer.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norsalix.hdmaxplayer.R;
import com.norsalix.hdmaxplayer.media.FolderAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads media-store video thumbnails by id off the main thread and keeps them in memory. A view
 * gets its bitmap only if it still shows the same id when the load ends; until then, and when the
 * store has no thumbnail, it shows the placeholder.
 */
public class ImageLoader {

    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Weak keys let views that are gone be collected; each put replaces a view's id, so only its
     * latest request counts.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * At most three thumbnails are fetched at once; later tasks wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentResolver contentResolver;
    private final int size;
    private final int kind;

    /**
     * size is the width in dp that thumbnails are scaled to; micro asks the store for MICRO_KIND
     * thumbnails instead of MINI_KIND.
     */
    public ImageLoader(Context context, int size, boolean micro) {
        contentResolver = context.getContentResolver();
        this.size = FolderAdapter.dipToPixels(context, size);
        kind = micro ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND;
    }

    public void displayImage(String id, ImageView imageView) {
        // Recorded before the cache check, so a load still running for the view's previous id
        // fails the match in run and leaves this view alone.
        imageViews.put(imageView, id);
        Bitmap bitmap = memoryCache.get(id);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.thumbnail);
            executorService.submit(new ThumbnailLoader(id, imageView));
        }
    }

    class ThumbnailLoader implements Runnable {
        final String id;
        final ImageView imageView;

        ThumbnailLoader(String id, ImageView imageView) {
            this.id = id;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // The id must be decimal text, since it is parsed as a long store id.
            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, Long.parseLong(id), kind, null);
            if (thumbnail == null) return;
            // Keeps the aspect ratio by integer division: a 200x100 thumbnail at size 50 becomes
            // 50 by 25; Math.max keeps the height at least 1 for very wide images.
            final Bitmap bitmap = Bitmap.createScaledBitmap(thumbnail, size,
                    Math.max(1, size * thumbnail.getHeight() / thumbnail.getWidth()), true);
            memoryCache.put(id, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (id.equals(imageViews.get(imageView))) imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
