/*
 * Plays the installed clips through PlayerActivity and checks what the player reports, and checks
 * how MainActivity routes a viewed uri to the player. The play helper keeps both the main looper
 * and the player's playback looper moving until a condition holds, since Robolectric runs neither
 * by itself. openWith returns the player intent that MainActivity starts for a view intent.
 */
package com.norsalix.hdmaxplayer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.Player;
import com.norsalix.hdmaxplayer.DemoApplication;
import com.norsalix.hdmaxplayer.MainActivity;
import com.norsalix.hdmaxplayer.R;
import com.norsalix.hdmaxplayer.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private File storage;

    @Before
    public void setUp() throws Exception {
        // Kept to build paths to the installed clips.
        storage = Videos.install();
    }

    /** Starts the player and moves the clock until done holds (its loaders run on real threads). */
    private static PlayerActivity play(Intent intent, Predicate<PlayerActivity> done) {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        Videos.waitFor(() -> {
            // The main looper runs the activity's updates and the player's callbacks; the playback
            // looper runs the player's internal work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            shadowOf(activity.player.getPlaybackLooper()).idle();
            return done.test(activity);
        });
        return activity;
    }

    private static PlayerActivity play(Intent intent) {
        // By default, waits until the player is ready, so its duration is known.
        return play(intent, activity -> activity.player.getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void playsTheListFromPositionAndSeeks() {
        Videos.loadMain(new Intent());
        PlayerActivity activity = play(new Intent(MainActivity.ACTION).putExtra("position", 1));
        assertTrue(activity.getApplication() instanceof DemoApplication);
        // Position 1 of the list is Movies/clip2.mp4, whose duration is 2000 ms.
        assertEquals(1, activity.player.getCurrentWindowIndex());
        assertEquals(2000, activity.player.getDuration());
        // 500 ms lets the progress updater run and fill the labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.tvTotalTime)).getText().toString());

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Calls the listener directly with fromUser true; 50 % of 2000 ms seeks to 1000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        assertEquals(1000, activity.player.getCurrentPosition());

        // Each click flips play-when-ready.
        activity.findViewById(R.id.btnPlayPause).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        activity.findViewById(R.id.btnPlayPause).performClick();
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void playsAUrlAlone() {
        String url = new File(storage, "Camera/clip5.mp4").getPath();
        PlayerActivity activity = play(new Intent(MainActivity.ACTION_SINGLE).putExtra("url", url));
        // A single url gives a one-item list, and 5000 ms is Camera/clip5.mp4.
        assertEquals(1, activity.player.getMediaItemCount());
        assertEquals(5000, activity.player.getDuration());
    }

    @Test
    public void aPlaybackErrorIsToasted() {
        // A missing file never gets ready, so the wait is for the error toast instead.
        PlayerActivity activity = play(new Intent(MainActivity.ACTION_SINGLE).putExtra("url", "/elsewhere/missing.mp4"),
                player -> ShadowToast.getTextOfLatestToast() != null);
        // After the error the player is back in the idle state.
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());
    }

    /** A mail app's attachment provider: the name and the bytes of one attachment. */
    public static class AttachmentProvider extends MediaProvider {
        /**
         * Static because Robolectric builds the provider itself, so the test sets the file here
         * before registering it.
         */
        static File attachment;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row with a display name, whatever the uri, and that name becomes the copy's file
            // name.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"mail.mp4"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same attachment file.
            return ParcelFileDescriptor.open(attachment, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static Intent openWith(Uri data) {
        // MainActivity gets the view intent and, once its load is done, should have started the
        // player.
        MainActivity main = Videos.loadMain(new Intent(Intent.ACTION_VIEW, data));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertPlaysListAt(int position, Intent intent) {
        assertEquals(MainActivity.ACTION, intent.getAction());
        assertEquals(position, intent.getIntExtra("position", -1));
    }

    @Test
    public void openWithMatchesTheListOrPlaysAlone() throws Exception {
        String clip3 = new File(storage, "Movies/clip3.mp4").getPath();
        // Both the plain path and its encoded form match index 2 of the list.
        assertPlaysListAt(2, openWith(Uri.parse(clip3)));
        assertPlaysListAt(2, openWith(Uri.parse(Uri.encode(clip3))));
        // Store id 2 is clip2, at index 1.
        assertPlaysListAt(1, openWith(Uri.parse("content://media/external/video/media/2")));

        // A path not in the list is played alone, passed unchanged as the url.
        Intent alone = openWith(Uri.parse("/elsewhere/other.mp4"));
        assertEquals(MainActivity.ACTION_SINGLE, alone.getAction());
        assertEquals("/elsewhere/other.mp4", alone.getStringExtra("url"));

        AttachmentProvider.attachment = new File(storage, "Camera/clip5.mp4");
        Robolectric.setupContentProvider(AttachmentProvider.class, "gmail-ls");
        // The Download folder must exist for the attachment to be copied there.
        new File(storage, "Download").mkdirs();
        Intent mail = openWith(Uri.parse("content://gmail-ls/messages/1/attachments/0"));
        File copy = new File(storage, "Download/mail.mp4");
        assertEquals(MainActivity.ACTION_SINGLE, mail.getAction());
        assertEquals(copy.getPath(), mail.getStringExtra("url"));
        // The copy holds exactly the attachment's bytes.
        assertArrayEquals(Files.readAllBytes(AttachmentProvider.attachment.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
