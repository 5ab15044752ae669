// Stand-in for the device's media store, authority "media": register it with
// Robolectric.setupContentProvider(MediaProvider.class, "media"). It answers video queries from the
// video files under the emulated external storage, with each duration read from the file's MP4
// header; the internal volume has none. It makes no thumbnails: that needs a decoder.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {

    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;
    private static final String[] COLUMNS = {"_id", "_display_name", "_data", "title", "mini_thumb_magic", "duration"};
    private static final int MOOV = 0x6D6F6F76;
    private static final int MVHD = 0x6D766864;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/video/media", VIDEOS);
        MATCHER.addURI("media", "external/video/media/#", VIDEO_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Ids number the videos in path order from 1. Selection and sort order are not applied.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) return cursor;
        List<File> videos = new ArrayList<>();
        collectVideos(Environment.getExternalStorageDirectory(), videos);
        for (int i = 0; i < videos.size(); i++) {
            if (match == VIDEO_ID && ContentUris.parseId(uri) != i + 1) continue;
            File file = videos.get(i);
            String name = file.getName();
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add("_id", i + 1);
            row.add("_display_name", name);
            row.add("_data", file.getPath());
            row.add("title", name.substring(0, name.lastIndexOf('.')));
            row.add("duration", readDuration(file));
        }
        return cursor;
    }

    private static void collectVideos(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) collectVideos(file, videos);
            else if (file.getName().toLowerCase().matches(".*\\.(mp4|m4v|3gp|mov)")) videos.add(file);
        }
    }

    /**
     * Milliseconds from the movie header box (moov/mvhd), or 0 when the file has none.
     */
    static long readDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return readDuration(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    private static long readDuration(RandomAccessFile in, long start, long end) throws IOException {
        long offset = start;
        while (offset + 8 <= end) {
            in.seek(offset);
            long size = in.readInt() & 0xFFFFFFFFL;
            int type = in.readInt();
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - offset;
            }
            if (size < header) break;
            if (type == MOOV) return readDuration(in, offset + header, offset + size);
            if (type == MVHD) {
                int version = in.readUnsignedByte();
                in.skipBytes(version == 1 ? 19 : 11);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            offset += size;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the real media provider gives the MIME type of a matched URI,
        // such as the directory type for the whole video collection.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored: insert gives null, and delete and update below report 0 rows, whereas
        // the real media store writes its database and returns the new row's URI or the number of
        // rows changed.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
