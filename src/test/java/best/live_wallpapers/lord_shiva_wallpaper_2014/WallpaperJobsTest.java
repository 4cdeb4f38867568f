/*
 * Drives the live wallpaper's engine through WallpaperHost, which draws frames into a 1080x1920
 * bitmap `screen`, and checks the results the way a phone shows them. Most checks count screen
 * pixels of one exact colour to tell which background, chakram, Shiva and petal images were drawn.
 * Settings are either chosen before the host is built or saved while it runs, and the running
 * engine must react to them. Private engine fields (`leaves`, `rotation`, the bitmaps,
 * `frameHandler`, `rotationSpeed`) are read by reflection. The stotram player is the static
 * `LeafFallingService.player`, and its Robolectric shadow state shows whether it was released.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

/** The wallpaper's jobs, seen as the phone sees them: pixels of its surface and the stotram player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class WallpaperJobsTest {

    /**
     * The same store that `save` writes into and that the running wallpaper is expected to react
     * to.
     */
    private final SharedPreferences prefs = StartApp.prefs();
    private WallpaperHost host;

    @Before
    public void noPlayer() {
        // The player is static, so it outlives a test; clearing it keeps one test's held player
        // from being counted as the next test's.
        LeafFallingService.player = null;
    }

    /**
     * Choices are key/value pairs stored before the host exists, so the engine reads them at
     * creation; the 300 ms run lets the first frames draw and the stotram start.
     */
    private void start(String... choices) throws Exception {
        StartApp.choose(choices);
        host = new WallpaperHost(1080, 1920);
        host.run(300);
    }

    private void save(String key, String value) {
        // `commit` writes synchronously, and the following 100 ms let the engine's reaction reach
        // the drawn frames.
        prefs.edit().putString(key, value).commit();
        host.run(100);
    }

    /** Pixels of exactly this colour in columns [from, to) of the screen. */
    private int count(int rgb, int from, int to) {
        int[] px = new int[1080 * 1920];
        host.screen.getPixels(px, 0, 1080, 0, 0, 1080, 1920);
        int n = 0;
        // Pixel i lies in column i % 1080. The alpha byte is forced to FF, so only fully opaque
        // pixels of that colour match. For example, from 960 to 1080 counts only the rightmost 120
        // columns.
        for (int i = 0; i < px.length; i++) if (i % 1080 >= from && i % 1080 < to && px[i] == (0xFF000000 | rgb)) n++;
        return n;
    }

    private int count(int rgb) {
        return count(rgb, 0, 1080);
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        // Only fields declared on the engine's own class are found. The unchecked cast fails at
        // the caller's assignment if the type is wrong.
        Field f = host.engine.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(host.engine);
    }

    private void tap() {
        // A press at (100, 100); two calls in a row form the double tap the service listens for.
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    /** How many petals change place over a few frames. */
    private int moving() throws Exception {
        List<Petal> petals = field("leaves");
        float[] y = new float[petals.size()];
        for (int i = 0; i < y.length; i++) y[i] = petals.get(i).getY();
        host.run(50);
        int n = 0;
        // A petal counts only if its y changed across the 50 ms run, so the result equals the list
        // size only when every petal is falling.
        for (int i = 0; i < y.length; i++) if (petals.get(i).getY() != y[i]) n++;
        return n;
    }

    @Test
    public void frameHoldsSavedBackgroundChakramShivaAndPetals() throws Exception {
        start("back_ground", "2", "chakram_color", "3", "shiva_color", "3", "love_color", "3");
        // 500000 of the 2073600 screen pixels means the chosen background fills about a quarter of
        // the screen or more.
        assertTrue("background bg7", count(0x4A148C) > 500000);
        assertTrue("chakram4", count(0x00E5FF) > 1000);
        assertTrue("shiva1", count(0x81D4FA) > 100000);
        assertTrue("flower33 petals", count(0x76FF03) > 0);
        // Zero pixels of each default colour proves the defaults were not drawn under or over the
        // chosen images.
        assertEquals("default background", 0, count(0x1B5E20));
        assertEquals("default chakram", 0, count(0xFF9800));
        assertEquals("default shiva", 0, count(0xA5D6A7));
        assertEquals("other flowers", 0, count(0xFF4081) + count(0xFFFFFF));
    }

    @Test
    public void savedLeafNumberAddsOrDropsPetals() throws Exception {
        start();
        save("leaf_number", "80");
        assertEquals(80, moving());
        save("leaf_number", "20");
        assertEquals(20, moving());
    }

    @Test
    public void savedLooksReachRunningWallpaper() throws Exception {
        start();
        save("love_color", "1");
        save("chakram_color", "0");
        save("shiva_color", "4");
        save("back_ground", "0");
        assertTrue("flower11", count(0xFF4081) > 0);
        // Neither the green flower33 petals nor the white petals may remain after the flower
        // choice changes.
        assertEquals("old petals", 0, count(0x76FF03) + count(0xFFFFFF));
        assertTrue("chakram1", count(0xF44336) > 1000);
        assertEquals(0, count(0xFF9800));
        assertTrue("shiva2", count(0xB3E5FC) > 100000);
        assertEquals(0, count(0xA5D6A7));
        assertTrue("bg5", count(0x1A237E) > 500000);
        assertEquals(0, count(0x1B5E20));
    }

    @Test
    public void savedSpeedAndRotationReachRunningWallpaper() throws Exception {
        start();
        save("leaf_falling_speed", "40");
        save("speed_rotation", "4");
        float before = field("rotation");
        host.run(100);
        // a frame each 40 / 10 ms, each turning the chakram 4 degrees
        float turned = (float) field("rotation") - before;
        // 100 ms at one frame each 4 ms gives 25 frames, or 100 degrees; the delta of 4 allows one
        // frame more or less.
        assertEquals(100, turned, 4);
        assertEquals(0, turned % 4, 0);
    }

    @Test
    public void musicOffReleasesPlayerAndDoubleTapPlaysNothing() throws Exception {
        start();
        MediaPlayer player = WallpaperHost.player();
        assertTrue(player.isPlaying());
        // No `host.run` comes between commit and the check, so the player must already be ended
        // when commit returns.
        prefs.edit().putBoolean("showflower", false).commit();
        assertEquals(END, shadowOf(player).getState());
        tap();
        tap();
        // With music off, a double tap must not create a player: the static still holds the old,
        // ended one.
        assertSame("no new stotram", player, WallpaperHost.player());
    }

    @Test
    public void touchPushesNearbyPetalsAway() throws Exception {
        start();
        List<Petal> petals = field("leaves");
        Petal hit = petals.get(0);
        // beside the exact centre: onDown skips a petal whose centre x equals the touch x
        float tx = hit.getX() + hit.getBitmap().getWidth() / 2f + 1;
        float ty = hit.getY() + hit.getBitmap().getHeight() / 2f + 1;
        // Each petal's centre distance from the touch is recorded before the touch. Petals within
        // 80 px on both axes count as near, and after 10 ms each must be farther away on both
        // axes, while the others stay untouched.
        float[] dx = new float[60], dy = new float[60];
        for (int i = 0; i < 60; i++) {
            Petal p = petals.get(i);
            dx[i] = Math.abs(p.getX() + p.getBitmap().getWidth() / 2f - tx);
            dy[i] = Math.abs(p.getY() + p.getBitmap().getHeight() / 2f - ty);
        }
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tx, ty, 0));
        // The flag is set during `onTouchEvent` itself, before any frame runs.
        assertTrue(hit.isTouched());
        host.run(10);
        for (int i = 0; i < 60; i++) {
            Petal p = petals.get(i);
            boolean near = dx[i] <= 80 && dy[i] <= 80;
            assertEquals("touched " + i, near, p.isTouched());
            if (near) {
                assertTrue("x away " + i, Math.abs(p.getX() + p.getBitmap().getWidth() / 2f - tx) > dx[i]);
                assertTrue("y away " + i, Math.abs(p.getY() + p.getBitmap().getHeight() / 2f - ty) > dy[i]);
            }
        }
    }

    @Test
    public void doubleTapTogglesStotram() throws Exception {
        start();
        MediaPlayer player = WallpaperHost.player();
        tap();
        tap();
        assertNull(WallpaperHost.player());
        // The first double tap stops a playing stotram: the static is cleared and the old player
        // ended.
        assertEquals(END, shadowOf(player).getState());
        host.run(500);
        // the service times taps on the real clock, which the looper's time does not move
        Thread.sleep(500);
        tap();
        tap();
        // The second double tap starts a new player.
        assertTrue(WallpaperHost.player().isPlaying());
    }

    @Test
    public void shownPlaysHiddenReleases() throws Exception {
        start();
        MediaPlayer player = WallpaperHost.player();
        assertTrue(player.isPlaying());
        // The second host's engine becoming visible ends the first player and starts its own.
        // Hiding the first engine then releases that shared static player.
        new WallpaperHost(1080, 1920);
        assertEquals("a second engine shown leaves the first stotram held", END, shadowOf(player).getState());
        player = WallpaperHost.player();
        assertTrue(player.isPlaying());
        host.engine.onVisibilityChanged(false);
        assertNull(WallpaperHost.player());
        assertEquals(END, shadowOf(player).getState());
    }

    @Test
    public void pageOffsetShiftsBackground() throws Exception {
        start();
        assertTrue(count(0x1B5E20, 960, 1080) > 0);
        // A 1200 px scroll to the left. Erasing the screen keeps pixels from the earlier frame out
        // of the counts.
        host.engine.onOffsetsChanged(1, 0, 0.5f, 0, -1200, 0);
        host.screen.eraseColor(0);
        host.run(20);
        // bg6 is 2160 wide: shifted left by 1200 it ends at x 960
        assertEquals(0, count(0x1B5E20, 960, 1080));
        assertTrue(count(0x1B5E20, 0, 960) > 500000);
    }

    @Test
    public void surfaceMadeAgainDrawsAndTouchesPetals() throws Exception {
        start("love_color", "3");
        // The surface is torn down and rebuilt. Drawing must resume with petals, and the final tap
        // passes as long as it throws nothing.
        host.engine.onSurfaceDestroyed(host);
        host.engine.onSurfaceCreated(host);
        host.engine.onSurfaceChanged(host, PixelFormat.RGBA_8888, 1080, 1920);
        host.screen.eraseColor(0);
        host.run(100);
        assertTrue("flower33 petals", count(0x76FF03) > 0);
        tap();
    }

    @Test
    public void teardownStopsFramesFreesBitmapsListenerAndPlayer() throws Exception {
        start();
        // The bitmaps are captured before teardown so each can be checked for recycling
        // afterwards.
        Bitmap[] bitmaps = {field("background"), field("chakram"), field("shiva"), field("flowerOne")};
        host.engine.onSurfaceDestroyed(host);
        host.run(100);
        // No pending message of type 0 means the frame loop has stopped.
        assertFalse("frames go on", ((Handler) field("frameHandler")).hasMessages(0));
        for (Bitmap b : bitmaps) assertTrue(b.isRecycled());

        host.engine.onDestroy();
        save("speed_rotation", "4");
        // After `onDestroy`, the saved 4 must not reach the engine, so the speed stays at its
        // earlier value of 1.
        assertEquals("still listening", 1, (int) field("rotationSpeed"));

        MediaPlayer player = WallpaperHost.player();
        // Destroying the controller must release the player and clear the static.
        host.controller.destroy();
        assertNull(WallpaperHost.player());
        assertEquals(END, shadowOf(player).getState());
    }
}
