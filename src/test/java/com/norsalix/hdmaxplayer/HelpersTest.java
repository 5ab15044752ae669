/*
 * Pins the helpers' arithmetic: time formatting, progress percentages, parent paths, the dots'
 * bounce order, and dp scaling together with the adapter's list methods.
 */
package com.norsalix.hdmaxplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norsalix.hdmaxplayer.media.FolderAdapter;
import com.norsalix.hdmaxplayer.media.MediaUtils;
import com.norsalix.hdmaxplayer.media.PlayerUtils;
import com.norsalix.hdmaxplayer.media.VideoFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void playerUtilsTimesAndPercentages() {
        PlayerUtils utils = new PlayerUtils();
        // Minutes are unpadded, seconds are padded, and hours appear only when nonzero: 3725000 ms
        // is 1 h 2 min 5 s.
        assertEquals("0:05", utils.milliSecondsToTimer(5000));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
        // Exactly half by milliseconds, yet 49: the result matches 90 of 181 whole seconds.
        assertEquals(49, utils.getProgressPercentage(90500, 181000));
        assertEquals(0, utils.getProgressPercentage(0, 999));
        // A duration under one second yields 0 when the position is 0 and Integer.MAX_VALUE
        // otherwise, and seeks on it map to 0.
        assertEquals(Integer.MAX_VALUE, utils.getProgressPercentage(5000, 999));
        assertEquals(90000, utils.progressToTimer(50, 181000));
        assertEquals(0, utils.progressToTimer(50, 999));
    }

    @Test
    public void mediaUtilsParents() {
        assertEquals("Movies", MediaUtils.getParentDir("/sdcard/Movies/a.mp4"));
        assertEquals("/a/b", MediaUtils.getParentDirPath("/a/b/c.mp4"));
        // With a trailing slash the parent is one level above the last name: /a/b/ gives /a.
        assertEquals("/a", MediaUtils.getParentDirPath("/a/b/"));
    }

    @Test
    public void dotsBounceAtBothEnds() {
        DotsProgressBar dots = new DotsProgressBar(RuntimeEnvironment.getApplication());
        dots.setDotsCount(3);
        DotsProgressRunnable runnable = new DotsProgressRunnable(dots);
        int[] seen = new int[6];
        for (int i = 0; i < seen.length; i++) {
            runnable.run();
            seen[i] = dots.activeIndex;
        }
        // With three dots the active index runs 0, 1, 2 and back down, turning at both ends.
        assertEquals("[0, 1, 2, 1, 0, 1]", Arrays.toString(seen));
        dots.setDotsCount(1);
        runnable.run();
        runnable.run();
        // With one dot the index stays 0.
        assertEquals(0, dots.activeIndex);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void adaptersChangeTheirListsAndScaleDips() {
        Context context = RuntimeEnvironment.getApplication();
        // xhdpi has density 2, so 10 dp is 20 px.
        assertEquals(20, FolderAdapter.dipToPixels(context, 10));
        ArrayList<VideoFolder> folders = new ArrayList<>();
        FolderAdapter adapter = new FolderAdapter(context, folders);
        adapter.addItem(new VideoFolder());
        adapter.addItems(new ArrayList<>(Arrays.asList(new VideoFolder(), new VideoFolder())));
        assertEquals(3, adapter.getItemCount());
        adapter.setItems(folders);
        // Setting the list first given to the constructor brings the count back to 0.
        assertEquals(0, adapter.getItemCount());
    }
}
