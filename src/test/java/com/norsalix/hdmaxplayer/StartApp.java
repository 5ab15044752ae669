/*
 * Walks the app's screens from the launcher intent, the way a device would, with an optional
 * folder of real videos. Each screen is built, given time to draw and saved, and then the clock
 * moves four seconds. If the screen has finished by then, the activity it started becomes the next
 * screen; otherwise the walk ends.
 */
package com.norsalix.hdmaxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app in its host, as a device would: mvn -B test -Dtest=StartApp [-Dvideos=DIR].
 * The videos of DIR, if given, go into the emulated external storage that the media-store
 * stand-in reads. Each screen is saved as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        if (videos != null) {
            File folder = new File(videos);
            // The videos go into a folder of the same name under external storage.
            File target = new File(Environment.getExternalStorageDirectory(), folder.getName());
            target.mkdirs();
            // DIR must be a directory; Files.copy throws if a file of that name is already there.
            for (File video : folder.listFiles()) Files.copy(video.toPath(), new File(target, video.getName()).toPath());
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the first screen, as on a device.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 100 ms lets posted work, such as filling lists, run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            save(activity, "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            // Four seconds covers the splash delay that HomeTest pins.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(name)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name);
    }
}
