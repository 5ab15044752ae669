/*
 * Sets up the shared device state and the waiting that tests need. install copies the clips from
 * test resources and registers the media provider. loadMain starts MainActivity and waits for its
 * load, and waitFor polls any condition while running the main looper.
 */
package com.norsalix.hdmaxplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The device's state for the tests: Camera/clip5.mp4 (5 s), Movies/clip2.mp4 (2 s) and
 * Movies/clip3.mp4 (3 s) in the emulated external storage, under the media-store stand-in, which
 * numbers them 1, 2 and 3.
 */
public final class Videos {

    public static File install() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        copy("clip5.mp4", new File(storage, "Camera"));
        copy("clip2.mp4", new File(storage, "Movies"));
        copy("clip3.mp4", new File(storage, "Movies"));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return storage;
    }

    private static void copy(String name, File folder) throws IOException {
        folder.mkdirs();
        // The clips come from the test classpath under /videos/.
        try (InputStream in = Videos.class.getResourceAsStream("/videos/" + name)) {
            Files.copy(in, new File(folder, name).toPath());
        }
    }

    /** Starts MainActivity with the intent and waits until it has loaded the videos. */
    public static MainActivity loadMain(Intent intent) {
        // Clearing the static list first makes the wait below see this activity's load, not one
        // left by an earlier test.
        MainActivity.folderList = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> MainActivity.folderList != null);
        return main;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        // 1000 turns of 10 ms give the 10 s limit.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each turn runs the main-looper tasks that background work has posted in the
            // meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }
}
