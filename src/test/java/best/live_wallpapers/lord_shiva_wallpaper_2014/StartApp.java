/*
 * Shared helpers for the Robolectric tests, plus two tests that render the app to PNG files.
 * launch reproduces the start-up path: it builds MainActivity1, takes the intent that activity
 * started and opens Main_Page with it. idle drives the paused main looper so that timers, posted
 * work and animations run. prefs and choose read and write the default shared preferences.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app as the phone's launcher does and saves its home screen, then starts
 * the wallpaper as the wallpaper picker does and saves a frame. Pictures land in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Lets the phone's main looper run for this long. */
    static void idle(long millis) {
        // Advances the looper's clock and runs every task that falls due, so a CountDownTimer or
        // postDelayed set beyond millis does not fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Saves the given key, value pairs as the app's settings. */
    static void choose(String... keyValues) {
        SharedPreferences.Editor editor = prefs().edit();
        // Arguments come in key, value pairs and are stored as strings; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) editor.putString(keyValues[i], keyValues[i + 1]);
        // commit writes synchronously, so an activity built right after sees the values.
        editor.commit();
    }

    static void save(Bitmap picture, String name) throws Exception {
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    static Activity launch() {
        Activity launcher = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        assertEquals(Main_Page.class.getName(), next.getComponent().getClassName());
        // Passing the launcher's own intent opens Main_Page exactly as the launcher asked for it.
        return Robolectric.buildActivity(Main_Page.class, next).setup().get();
    }

    @Test
    public void homeScreen() throws Exception {
        View root = launch().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        save(picture, "main.png");
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void wallpaper() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.run(1000);
        // A non-zero bottom-left pixel shows the engine drew onto the bitmap within the second.
        assertNotEquals("no frame was drawn", 0, host.screen.getPixel(0, 1919));
        save(host.screen, "wallpaper.png");
    }
}
