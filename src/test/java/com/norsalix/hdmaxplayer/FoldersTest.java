/*
 * Checks the folder list and the per-folder video list against the three videos that Videos
 * installs. Each test loads MainActivity, whose store reading runs in the background. It then
 * inspects laid-out rows through their view holders and the intents that clicks start, which
 * Robolectric records instead of launching. The thumbnail test swaps in a provider that serves an
 * image for one video and waits for the loader's pool threads.
 */
package com.norsalix.hdmaxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.norsalix.hdmaxplayer.utils.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Before
    public void setUp() throws IOException {
        // Runs before each test, so every test sees Camera with one video and Movies with two.
        Videos.install();
    }

    private static View item(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // use only rows that fit on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's title and time texts. */
    private static void assertRow(Activity activity, int position, String title, String time) {
        assertEquals(title, ((TextView) item(activity, position).findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals(time, ((TextView) item(activity, position).findViewById(R.id.tvVideoTime)).getText().toString());
    }

    private static ListActivity openFolder(int position) {
        // MainActivity is loaded first so its folders exist when ListActivity starts with the
        // position extra.
        Videos.loadMain(new Intent());
        return Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** The media store, keeping the cursors that it hands out. */
    public static class KeptCursorsProvider extends MediaProvider {
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Each cursor is kept so the test can check, after loading, that all were closed.
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void foldersAreListedInOrderAndOpenTheirVideos() {
        KeptCursorsProvider store = Robolectric.setupContentProvider(KeptCursorsProvider.class, "media");
        MainActivity main = Videos.loadMain(new Intent());
        // MainActivity makes two store queries, and both cursors are closed once loading is done.
        assertEquals(2, store.cursors.size());
        for (Cursor cursor : store.cursors) assertTrue(cursor.isClosed());
        // Camera comes first with one video, then Movies with two.
        assertRow(main, 0, "Camera", "Videos: 1");
        assertRow(main, 1, "Movies", "Videos: 2");

        item(main, 1).findViewById(R.id.cardView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row's position travels as the extra that openFolder also uses.
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void folderVideosShowAndOpenThePlayer() {
        ListActivity list = openFolder(1);
        assertEquals("Movies", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        // The times are the 2 s and 3 s durations in m:ss form.
        assertRow(list, 0, "clip2", "0:02");
        assertRow(list, 1, "clip3", "0:03");

        item(list, 1).findViewById(R.id.cardView).performClick();
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_FOLDER, card.getAction());
        assertEquals(1, card.getIntExtra("position", -1));
        // The fab starts the player too, with its own row's position.
        item(list, 0).findViewById(R.id.fabLike).performClick();
        Intent fab = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.ACTION_FOLDER, fab.getAction());
        assertEquals(0, fab.getIntExtra("position", -1));

        // Idling the main looper runs posted work, after which a toast beginning with Error: is
        // expected.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));

        list.onBackPressed();
        // Back ends the list with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    @Test
    public void toolbarArrowReturnsLikeBack() {
        ListActivity list = openFolder(0);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The navigation arrow has no id, so every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    /** Serves a 200x100 thumbnail for video 2 only, as a media store with thumbnails does. */
    public static class ThumbnailProvider extends MediaProvider {
        @Override
        public String getType(Uri uri) {
            // Only a uri ending in /2 is typed as an image; video 3's uri is not.
            return uri.getPath().endsWith("/2") ? "image/png" : null;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File("src/test/resources/thumbnail.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailsLoadScaledOrKeepThePlaceholder() {
        // Registered again under media, so this provider answers the store's requests from here
        // on.
        Robolectric.setupContentProvider(ThumbnailProvider.class, "media");
        ListActivity list = openFolder(1);
        ImageView withThumbnail = item(list, 0).findViewById(R.id.lvVideoImage);
        ImageView without = item(list, 1).findViewById(R.id.lvVideoImage);
        // The loader runs on pool threads, so the test polls; the 200x100 image scaled to 50 px
        // wide gives 50 * 100 / 200 = 25 px high.
        Videos.waitFor(() -> withThumbnail.getDrawable().getIntrinsicWidth() == 50);
        assertEquals(25, withThumbnail.getDrawable().getIntrinsicHeight());
        // The row without a thumbnail still shows the placeholder drawable, 160 px wide.
        assertEquals(160, without.getDrawable().getIntrinsicWidth());
    }
}
