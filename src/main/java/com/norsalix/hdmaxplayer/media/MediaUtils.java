/*
 * Collects each video row from the MediaStore external and then internal collections into
 * VideoItem objects with title, path, parent directory path and name, id and duration. Each cursor
 * is closed in a finally block, and a null cursor skips that collection.
 */
package com.norsalix.hdmaxplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaUtils {

    /**
     * Returns only the last folder name: "/sdcard/Movies/a.mp4" gives "Movies"; a path with no
     * parent throws NullPointerException.
     */
    public static String getParentDir(String path) {
        return new File(path).getParentFile().getName();
    }

    public static String getParentDirPath(String path) {
        // The search starts one character earlier when the path ends with a separator, so
        // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies" and "/sdcard/Movies/" gives "/sdcard";
        // with no separator the index is -1 and substring throws.
        int separatorIndex = path.lastIndexOf(File.separatorChar, path.endsWith(File.separator) ? path.length() - 2 : path.length() - 1);
        return path.substring(0, separatorIndex);
    }

    public static ArrayList<VideoItem> getTrackList(Context context) {
        ArrayList<VideoItem> trackList = new ArrayList<>();
        String[] projection = {"_id", "_display_name", "_data", MediaStore.Video.Media.TITLE, "mini_thumb_magic", MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null + " ASC");
        if (cursor != null) try {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop adds
            // nothing.
            cursor.moveToFirst();
            int titleIndex;
            String title;
            while (!cursor.isAfterLast()) {
                VideoItem vi = new VideoItem();
                titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                title = cursor.getString(titleIndex);
                if (title != null) {
                    vi.setTitle(cursor.getString(titleIndex));
                }
                vi.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                vi.setParentPath(getParentDirPath(vi.getPath()));
                vi.setParentFolder(getParentDir(vi.getPath()));
                vi.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                // Duration stays a string of milliseconds; VideoAdapter parses it with
                // Long.parseLong.
                vi.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                trackList.add(vi);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Internal entries are appended after external ones, so external videos come first.
        cursor = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null + " ASC");
        if (cursor != null) try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                VideoItem vi = new VideoItem();
                vi.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                vi.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                vi.setParentPath(getParentDirPath(vi.getPath()));
                vi.setParentFolder(getParentDir(vi.getPath()));
                vi.setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                vi.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                trackList.add(vi);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return trackList;
    }
}
