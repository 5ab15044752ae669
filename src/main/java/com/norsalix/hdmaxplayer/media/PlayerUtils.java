/*
 * Converts playback times between milliseconds, percentages and clock text, and resolves a theme
 * attribute to a resource id.
 */
package com.norsalix.hdmaxplayer.media;

import android.content.Context;
import android.content.res.TypedArray;

public class PlayerUtils {

    public static int getResourceFromAttribute(Context context, int attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int resourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resourceId;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Both values are cut to whole seconds first: 45,500 of 90,900 ms gives 45/90, so 50.
        double ratio = ((double) (int) (currentDuration / 1000)) / ((int) (totalDuration / 1000));
        return (int) (ratio * 100.0d);
    }

    public String milliSecondsToTimer(long milliseconds) {
        String hoursText = "";
        // 3,725,000 ms splits into 1 h, 2 min, 5 s and prints "1:02:05"; minutes are padded only
        // when hours show, so 65,000 ms prints "1:05".
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) ((remainder % 60000) / 1000);
        if (hours > 0) {
            hoursText = hours + ":";
        }
        String secondsText;
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = String.valueOf(seconds);
        }
        String minutesText = String.valueOf(minutes);
        if (hoursText.length() > 0 && minutes < 10) {
            minutesText = "0" + minutes;
        }
        return hoursText + minutesText + ":" + secondsText;
    }

    public int progressToTimer(int progress, int totalDuration) {
        // Progress 50 of 90,500 ms uses 90 whole seconds, so 45 s, returned as 45,000 ms.
        return (int) (progress / 100.0d * (totalDuration / 1000)) * 1000;
    }
}
