/*
 * Drives the splash screen and the home screen on Robolectric's paused main looper, where time
 * moves only when the test idles it. The splash test times its four-second hand-off and checks
 * that destroying the splash stops the dots. The home tests click each button and grid item and
 * read the intents and toasts that follow.
 */
package com.norsalix.hdmaxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis, running every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashAnimatesThenOpensHomeAfterFourSeconds() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The dots view is the first child of the layout's root.
        DotsProgressBar dots = (DotsProgressBar) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int index = dots.activeIndex;
        idleFor(300);
        // 300 ms is enough for at least one step of the dots animation.
        assertTrue(dots.activeIndex != index);

        idleFor(3500);
        // At 3800 ms nothing has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idleFor(200);
        // By 4000 ms the splash has started the home screen and is finishing.
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        controller.destroy();
        index = dots.activeIndex;
        idleFor(600);
        // After destroy no further steps run, so the index stays put.
        assertEquals(index, dots.activeIndex);
    }

    @Test
    public void homeButtonsOpenStoreVideosAndPolicy() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        // Clears anything started during setup so that the next read belongs to the click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.imgStart).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first button opens this app's own store listing.
        assertEquals("https://play.google.com/store/apps/details?id=com.norsalix.hdmaxplayer&hl=en", store.getDataString());

        home.findViewById(R.id.gallery).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.imgMyCreation).performClick();
        // Nothing in the test can open the policy link, so the click starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Once a browser-like activity resolves the link, the same click starts it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(policy, browser);
        home.findViewById(R.id.imgMyCreation).performClick();
        assertEquals(policy.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void homeGridShowsSixAppsAndOpensTheirLinks() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        // Lets posted work run so the grid is filled before it is read.
        idleFor(100);
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        String[] labels = {"Love Video Maker", "Mahakal Status", "Photo Collage Maker", "Photo Video Maker",
                "Gangster Photo Editor", "Love Photo Frame Editor"};
        assertEquals(labels.length, grid.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textViewShortDesc)).getText().toString());
        }
        grid.getChildAt(2).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.relatedapp3", link.getDataString());

        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, and the click ends in a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(2).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultIsToasted() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        home.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Empty result arrays count as denied; the reset first ensures the toast checked here is a
        // new one.
        home.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutInterstitialClosesTheTask() {
        StartActivity home = Robolectric.setupActivity(StartActivity.class);
        home.onBackPressed();
        // With nothing else set up, back finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
