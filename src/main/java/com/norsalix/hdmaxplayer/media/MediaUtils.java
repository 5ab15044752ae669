package com.norsalix.hdmaxplayer.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaUtils {

    /**
     * Name of the directory holding the file: "/sdcard/Movies/a.mp4" gives "Movies". A bare name
     * has no parent File, so this throws.
     */
    public static String getParentDir(String str) {
        return new File(str).getParentFile().getName();
    }

    /**
     * Skips a trailing separator: "/a/b/c.mp4" gives "/a/b" and "/a/b/" gives "/a". A path with no
     * separator gives -1 and substring throws.
     */
    public static String getParentDirPath(String str) {
        int lastIndexOf = str.lastIndexOf(File.separatorChar, str.endsWith(File.separator) ? str.length() - 2 : str.length() - 1);
        return str.substring(0, lastIndexOf);
    }

    /**
     * External videos come first, then internal ones, each in cursor order.
     */
    public static ArrayList<VideoItem> getTrackList(Context context) {
        ArrayList<VideoItem> arrayList = new ArrayList<>();
        String[] projection = {"_id", "_display_name", "_data", MediaStore.Video.Media.TITLE, "mini_thumb_magic", MediaStore.Video.Media.DURATION};
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null + " ASC");
        if (query != null) try {
            // On an empty cursor isAfterLast is true at once, so the loop does not run.
            query.moveToFirst();
            int columnIndexOrThrow;
            String string;
            while (!query.isAfterLast()) {
                VideoItem vi = new VideoItem();
                columnIndexOrThrow = query.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                string = query.getString(columnIndexOrThrow);
                // A null title is not set, leaving VideoItem's own default.
                if (string != null) {
                    vi.setTitle(query.getString(columnIndexOrThrow));
                }
                vi.setPath(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                vi.setParentPath(getParentDirPath(vi.getPath()));
                vi.setParentFolder(getParentDir(vi.getPath()));
                vi.setId(query.getString(query.getColumnIndexOrThrow("_id")));
                // Duration is kept as text. VideoAdapter parses it with Long.parseLong, so a null
                // or non-numeric value fails when the row is bound.
                vi.setDuration(query.getString(query.getColumnIndexOrThrow("duration")));
                arrayList.add(vi);
                query.moveToNext();
            }
        } finally {
            query.close();
        }
        query = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null + " ASC");
        if (query != null) try {
            query.moveToFirst();
            while (!query.isAfterLast()) {
                VideoItem vi = new VideoItem();
                vi.setTitle(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                vi.setPath(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                vi.setParentPath(getParentDirPath(vi.getPath()));
                vi.setParentFolder(getParentDir(vi.getPath()));
                vi.setId(query.getString(query.getColumnIndexOrThrow("_id")));
                vi.setDuration(query.getString(query.getColumnIndexOrThrow("duration")));
                arrayList.add(vi);
                query.moveToNext();
            }
        } finally {
            query.close();
        }
        return arrayList;
    }
}
