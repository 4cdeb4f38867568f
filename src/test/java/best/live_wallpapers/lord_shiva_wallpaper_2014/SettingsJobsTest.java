/*
 * Robolectric tests of the settings screen, labelled S1 to S11, each opening NewSettingsActivity
 * with chosen saved values and checking what is shown, saved and animated. The helpers read state
 * back. res and shown turn drawables into resource ids, lit checks which thumbnail is highlighted,
 * and step draws the petal preview once and measures movement. tap presses an icon in the strip,
 * and flower tells which flower picture a petal carries. Saved choices are strings holding a
 * thumbnail's index.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static best.live_wallpapers.lord_shiva_wallpaper_2014.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

/** The settings screen's jobs, each done through NewSettingsActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    ActivityController<NewSettingsActivity> ctl;
    NewSettingsActivity a;

    /** Saves the given key, value pairs, then opens the screen as the app does. */
    void open(String... kv) {
        // The media stack must know the stotram before the screen opens, since S1 expects it to be
        // playing right after setup.
        WallpaperHost.knowStotram();
        // Preferences are written before the build, so the screen finds them as it opens.
        choose(kv);
        ctl = Robolectric.buildActivity(NewSettingsActivity.class).setup();
        a = ctl.get();
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    static int res(Drawable d) {
        // Zero stands for no drawable, so a thumbnail without a background compares equal to 0 in
        // lit.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    int shown(int id) {
        return res(((ImageView) v(id)).getDrawable());
    }

    FallingFlowerView petals() {
        return (FallingFlowerView) ((ViewGroup) v(R.id.falling_lay)).getChildAt(0);
    }

    /** Draws the preview's petals once; returns how far each petal moved down. */
    float[] step() {
        FallingFlowerView f = petals();
        float[] d = new float[f.petals.size()];
        for (int i = 0; i < d.length; i++) d[i] = f.petals.get(i).getY();
        f.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        // Drawing the view advances the petals, so Y after the draw minus Y before is each petal's
        // fall in one frame.
        for (int i = 0; i < d.length; i++) d[i] = f.petals.get(i).getY() - d[i];
        return d;
    }

    static float max(float[] d) {
        // Starting at negative infinity makes an empty petal list fail any max > 0 check.
        float m = Float.NEGATIVE_INFINITY;
        for (float x : d) m = Math.max(m, x);
        return m;
    }

    /** Only the chosen thumbnail of the row is highlighted. */
    static void lit(ViewGroup row, int chosen) {
        for (int i = 0; i < row.getChildCount(); i++)
            assertEquals("highlight of " + i, i == chosen ? R.drawable.background : 0, res(row.getChildAt(i).getBackground()));
    }

    /** A finger tap on the strip's icon at this position, then a pause longer than a double tap. */
    void tap(int position) {
        RecyclerView rv = v(R.id.main_layout);
        rv.scrollToPosition(position);
        // Scrolling needs a layout pass before the holder for that position exists.
        idle(100);
        View c = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same instant and point form a single tap at the icon's centre.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Waiting past the double-tap timeout keeps the next call from being read as the second
        // half of a double tap.
        idle(500);
    }

    /** Which of the three flowers a petal shows, or -1. */
    int flower(Petal p) {
        Bitmap b = p.getBitmap();
        int[] ids = {R.drawable.flower11, R.drawable.flower22, R.drawable.flower33};
        for (int k = 0; k < 3; k++) {
            Bitmap f = BitmapFactory.decodeResource(a.getResources(), ids[k]);
            // Each flower is scaled to the petal's size first, since sameAs returns false for
            // bitmaps of different dimensions.
            if (Bitmap.createScaledBitmap(f, b.getWidth(), b.getHeight(), true).sameAs(b)) return k;
        }
        return -1;
    }

    @Test // S1
    public void opensShowingSavedChoicesMovingAndPlaying() {
        // These indexes map through the thumbnail rows of S3: shiva index 4 is shiva2, background
        // 2 is bg7 and chakram 3 is chakram4. Rotation value 2 is the middle speed, 4000 ms.
        open("shiva_color", "4", "back_ground", "2", "chakram_color", "3", "speed_rotation", "2");
        assertEquals(R.drawable.shiva2, shown(R.id.shiva_img));
        assertEquals(R.drawable.bg7, shown(R.id.bg_img));
        assertEquals(R.drawable.chakram4, shown(R.id.chakram));
        assertEquals(4000, v(R.id.chakram).getAnimation().getDuration());
        assertTrue("petals do not fall", max(step()) > 0);
        assertEquals(8, ((RecyclerView) v(R.id.main_layout)).getAdapter().getItemCount());
        assertTrue("stotram not playing", a.music.isPlaying());
    }

    @Test // S2
    public void iconTapOpensItsPanelOnlyAndTapAgainClosesIt() {
        open();
        int[] panels = {R.id.icons_lay, R.id.bgs_lay, R.id.speed_icons_lay, R.id.count_lay,
                R.id.flower_icons_lay, R.id.chakram_icons_lay, R.id.cspeed_icons_lay, R.id.music_icons_lay};
        // Taps positions 0 to 7, then 7 again. After tap p only panel p is visible, and at p = 8
        // no panel matches, so the repeated tap must close panel 7.
        for (int p = 0; p <= 8; p++) {
            tap(Math.min(p, 7));
            for (int q = 0; q < 8; q++)
                assertEquals("panel " + q + " after tap " + p, q == p ? View.VISIBLE : View.INVISIBLE, v(panels[q]).getVisibility());
        }
    }

    @Test // S3, S4, S8
    public void thumbnailTapShowsSavesAndHighlightsChoice() {
        open("shiva_color", "2", "back_ground", "3", "chakram_color", "4");
        Object[][] rows = {
                {R.id.icons_lay2, R.id.shiva_img, "shiva_color", new int[]{R.drawable.shiva4, R.drawable.shiva5,
                        R.drawable.shiva6, R.drawable.shiva1, R.drawable.shiva2, R.drawable.shiva3}},
                {R.id.bgs_lay2, R.id.bg_img, "back_ground", new int[]{R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg_1}},
                {R.id.chakram_icons_lay2, R.id.chakram, "chakram_color", new int[]{R.drawable.chakram1,
                        R.drawable.chakram2, R.drawable.chakram3, R.drawable.chakram4, R.drawable.chakram5}}};
        for (Object[] r : rows) {
            ViewGroup row = v((Integer) r[0]);
            int[] ids = (int[]) r[3];
            assertEquals(ids.length, row.getChildCount());
            // Before any click, the highlight must sit on the index already saved, for example
            // shiva index 2.
            lit(row, Integer.parseInt(prefs().getString((String) r[2], null)));
            for (int i = 0; i < ids.length; i++) {
                row.getChildAt(i).performClick();
                assertEquals(ids[i], shown((Integer) r[1]));
                assertEquals("" + i, prefs().getString((String) r[2], null));
                lit(row, i);
            }
        }
    }

    @Test // S5
    public void fallSpeedIconChangesPetalSpeedAndSaves() {
        open();
        ViewGroup row = v(R.id.speed_icons_lay2);
        String[] saved = {"40", "20", "10"};
        // Lower saved values mean faster petals. At 40 the fastest petal moves more than 1 and at
        // most 1.3 per frame, and at 10 more than 2.5 and at most 3.5, with 0.001 of slack for
        // float error.
        float[] lo = {1f, 1.3f, 2.5f}, hi = {1.3f, 2.5f, 3.5f};
        for (int i = 0; i < 3; i++) {
            row.getChildAt(i).performClick();
            float m = max(step());
            assertTrue("fastest petal moved " + m + " at icon " + i, m > lo[i] && m <= hi[i] + 1e-3f);
            assertEquals(saved[i], prefs().getString("leaf_falling_speed", null));
            lit(row, i);
        }
    }

    @Test // S6
    public void chakramSpeedIconTurnsChakramSavesAndReopensWithIt() {
        open("speed_rotation", "2");
        ViewGroup row = v(R.id.cspeed_icons_lay2);
        String[] saved = {"1", "2", "4"};
        // Saved rotation values 1, 2 and 4 give animation durations of 8000, 4000 and 2000 ms,
        // which is 8000 divided by the value.
        int[] ms = {8000, 4000, 2000};
        for (int i = 0; i < 3; i++) {
            row.getChildAt(i).performClick();
            assertEquals(ms[i], v(R.id.chakram).getAnimation().getDuration());
            assertEquals(saved[i], prefs().getString("speed_rotation", null));
            lit(row, i);
        }
        ctl.pause().stop().destroy();
        // Reopening without saving anything new must restore the last choice, index 2 at 2000 ms,
        // from preferences alone.
        open();
        lit((ViewGroup) v(R.id.cspeed_icons_lay2), 2);
        assertEquals(2000, v(R.id.chakram).getAnimation().getDuration());
    }

    @Test // S7
    public void flowerIconChangesPetalBitmapsAndSaves() {
        open();
        ViewGroup row = v(R.id.flower_icons_lay2);
        // Icon 0 is tested last so that it follows other choices. It must mix all three flowers,
        // while icon i from 1 to 3 gives only flower i - 1.
        for (int i : new int[]{1, 2, 3, 0}) {
            row.getChildAt(i).performClick();
            Set<Integer> kinds = new HashSet<>();
            for (Petal p : petals().petals) kinds.add(flower(p));
            assertEquals(new HashSet<>(i == 0 ? Arrays.asList(0, 1, 2) : Arrays.asList(i - 1)), kinds);
            assertEquals("" + i, prefs().getString("love_color", null));
        }
    }

    @Test // S9
    public void countBarChangesHowManyPetalsFallAndSaves() {
        open();
        ((SeekBar) v(R.id.count_seek)).setProgress(25);
        assertEquals(25, petals().numberOfFlowers);
        int moved = 0;
        // All 25 petals must move in one draw, not merely exist.
        for (float d : step()) if (d != 0) moved++;
        assertEquals(25, moved);
        assertEquals("25", prefs().getString("leaf_number", null));
    }

    @Test // S10
    public void musicChoicePlaysPausesSavesAndFollowsTheScreen() {
        open();
        v(R.id.musicofflayout).performClick();
        assertFalse(a.music.isPlaying());
        assertFalse(prefs().getBoolean("showflower", true));
        // Pause then resume mimics leaving and returning; a choice of off must survive it.
        ctl.pause().resume();
        assertFalse("music off came back on return", a.music.isPlaying());
        v(R.id.musiconlayout).performClick();
        assertTrue(a.music.isPlaying());
        assertTrue(prefs().getBoolean("showflower", false));
        // With music on, leaving the screen must stop playback and returning must restart it.
        ctl.pause();
        assertFalse("plays after leaving", a.music.isPlaying());
        ctl.resume();
        assertTrue("silent on return", a.music.isPlaying());
        MediaPlayer music = a.music;
        ctl.pause().stop().destroy();
        // After destroy the player must be released, which the shadow reports as state END.
        assertEquals("player kept after the screen closed", END, shadowOf(music).getState());
    }

    @Test // S11
    public void doneOpensLiveWallpaperPreviewAfterPulse() {
        open();
        v(R.id.done_text_l).performClick();
        // Nothing starts straight away: the preview opens only after the Done button's 400 ms
        // pulse.
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(400);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
        assertEquals(new ComponentName(a, LeafFallingService.class),
                i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
