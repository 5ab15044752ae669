/*
 * Holds a folder's display name, its path and a public list of its videos; identity comes from the
 * path alone.
 */
package com.norsalix.hdmaxplayer.media;

import java.util.ArrayList;

/**
 * A folder of videos. Two folders are equal when their paths are, so MainActivity can look one up
 * with a probe that carries only a path.
 */
public class VideoFolder {
    private String name, path;
    public ArrayList<VideoItem> videoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // Two folders with null paths are equal, and hashCode maps null to 0 to match.
        return o instanceof VideoFolder && (path == null ? ((VideoFolder) o).path == null : path.equals(((VideoFolder) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
