/*
 * Robolectric tests of the home screen as reached through the launcher: icon sizes and colours,
 * cropping, the cached banner, the interstitial rule, sharing, market links and the drawer. Each
 * test starts the app with StartApp.launch and drives it through clicks. tap reads the next
 * started activity once the click has settled, and slide draws frames so the drawer actually
 * moves. Because the ad state lives in static fields, freshStart clears it before every test.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.live_wallpapers.lord_shiva_wallpaper_2014.ads.AdManager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static best.live_wallpapers.lord_shiva_wallpaper_2014.StartApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void freshStart() {
        // Without this reset, a banner cached, an ad loaded or a count raised in one test would
        // carry into the next, since these fields are static.
        AdManager.cachedAd = null;
        MainActivity1.interstitialAd = null;
        MainActivity1.adCount = 0;
    }

    /** Taps a view of the home screen, lets its pulse end, and returns what it started. */
    static Intent tap(Activity home, int id) {
        home.findViewById(id).performClick();
        idle(1000);
        // Returns null when the tap started no activity, which the drawer's Home entry check
        // relies on.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Draws the screen frame by frame, as the phone does, so the drawer's slide runs. */
    static void slide(Activity home) {
        View root = home.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // DrawerLayout moves its drawer from computeScroll, which runs only while the view tree is
        // drawn, so idling alone would leave it mid-slide. Sixty frames of 16 ms give about a
        // second of animation.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            root.draw(canvas);
        }
    }

    static Bitmap picture(Activity home, int id) {
        return ((BitmapDrawable) ((ImageView) home.findViewById(id)).getDrawable()).getBitmap();
    }

    /** True when every pixel is either exactly 0 or opaque-ish white. */
    static boolean whiteOnClear(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // The mask drops alpha, so a half-transparent white pixel still passes while any
                // coloured one fails.
                if (pixel != 0 && (pixel & 0xFFFFFF) != 0xFFFFFF) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void homeShowsScaledWhiteIconsAndCroppedMenuIcon() {
        Activity home = StartApp.launch();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        for (int id : new int[]{R.id.home_l, R.id.rate_l, R.id.share_l, R.id.more_l}) {
            Bitmap icon = picture(home, id);
            // Icons are scaled to a thirteenth of the screen width with integer division, for
            // example 1080 / 13 = 83 pixels.
            assertEquals(width / 13, icon.getWidth());
            assertTrue(whiteOnClear(icon));
        }
        Bitmap menu = picture(home, R.id.navigationnn);
        // The menu icon is cropped, so its width need only fit within a twentieth of the screen,
        // 54 pixels at 1080, and be non-empty.
        assertTrue(menu.getWidth() <= width / 20 && menu.getWidth() > 0);
        assertTrue(whiteOnClear(menu));
        // OR-ing in 0xFF000000 makes the compare ignore alpha. A white pixel in the first column
        // at mid-height shows that no transparent margin was left on the left, and the next line
        // checks the top row the same way.
        assertEquals("cropped to content on the left and top", Color.WHITE, menu.getPixel(0, menu.getHeight() / 2) | 0xFF000000);
        assertEquals(Color.WHITE, menu.getPixel(menu.getWidth() / 2, 0) | 0xFF000000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.app4).getVisibility());
    }

    @Test
    public void cropToContentCutsTransparentMarginsAndRejectsEmptyPictures() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 2; x <= 6; x++) {
            for (int y = 3; y <= 7; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // The red block spans columns 2 to 6 and rows 3 to 7, so the crop must be exactly 5 by 5
        // with the block's corner at 0,0.
        Bitmap cropped = Main_Page.cropToContent(bitmap);
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(5, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        try {
            // A fresh ARGB_8888 bitmap is all zero, so it has no edges to find.
            Main_Page.cropToContent(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            fail("a picture with no content cannot be cropped");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bannerLoadsOnlineIsReusedNextTimeAndHiddenOffline() {
        ViewGroup frame = StartApp.launch().findViewById(R.id.frameLayout);
        // After launch, the frame holds exactly the cached banner, already marked ready by its
        // load listener.
        assertEquals(1, frame.getChildCount());
        assertTrue(AdManager.cachedAd.isReady());
        View banner = AdManager.cachedAd.getAd();
        assertSame(banner, frame.getChildAt(0));

        // A second home screen must reuse the same view instead of requesting another, and moving
        // it empties the first screen's frame.
        Activity next = Robolectric.buildActivity(Main_Page.class).setup().get();
        assertSame("the cached banner moves to the new home screen", banner,
                ((ViewGroup) next.findViewById(R.id.frameLayout)).getChildAt(0));
        assertEquals(0, frame.getChildCount());
        assertEquals(View.GONE, next.findViewById(R.id.adload).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkChecker.isOnline returns false, and a home screen opened
        // then must hide its ad area.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(Main_Page.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.half_ad).getVisibility());
    }

    @Test
    public void settingsOpensAfterTheInterstitialAndWallpaperButtonNamesTheService() {
        Activity home = StartApp.launch();
        Intent settings = tap(home, R.id.settings_button);
        assertEquals(NewSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("the interstitial was shown and counted", 1, MainActivity1.adCount);

        // The wallpaper button must name LeafFallingService in this package, so the system picker
        // previews this wallpaper directly.
        Intent wallpaper = tap(home, R.id.wallpaper_button);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        ComponentName service = wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LeafFallingService.class.getName(), service.getClassName());
        assertEquals(home.getPackageName(), service.getPackageName());
    }

    @Test
    public void interstitialRule() {
        Activity home = StartApp.launch();
        tap(home, R.id.settings_button);
        assertEquals(1, MainActivity1.adCount);
        assertTrue("the next ad was requested", MainActivity1.interstitialAd.isLoaded());

        // Within the 60 second timer adCount is already 1, so the second tap is not due an ad and
        // starts its activity at once.
        assertTrue("not due: the action runs at once", tap(home, R.id.settings_button) != null);
        assertEquals(1, MainActivity1.adCount);

        // Sixty-one seconds passes the 60 second CountDownTimer started after the first ad, and
        // its onFinish sets adCount back to 0.
        idle(61 * 1000);
        assertEquals("the timer's end makes an ad due again", 0, MainActivity1.adCount);

        // A new InterstitialAd that was never asked to load reports isLoaded as false.
        MainActivity1.interstitialAd = new InterstitialAd(home);
        assertTrue("due but not loaded: the action runs at once", tap(home, R.id.settings_button) != null);
        assertEquals(0, MainActivity1.adCount);

        // Null covers the case where no ad object exists at all; the tap must still start the
        // activity.
        MainActivity1.interstitialAd = null;
        assertTrue("due with no ad: the action runs at once", tap(home, R.id.settings_button) != null);
    }

    @Test
    public void shareFromButtonAndDrawer() {
        Activity home = StartApp.launch();
        // The home screen's share button and the drawer's share entry must build the same chooser
        // around a plain-text send intent.
        for (Intent chooser : new Intent[]{tap(home, R.id.share_button), tap(home, R.id.sharel)}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(home.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Try this live wallpaper: https://play.google.com/store/apps/details?id=best.live_wallpapers.lord_shiva_wallpaper_2014",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void marketLinksAndDrawer() {
        Activity home = StartApp.launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View drawerView = home.findViewById(R.id.drawerll);
        String rate = "market://details?id=best.live_wallpapers.lord_shiva_wallpaper_2014";
        String more = "market://search?q=pub:Example%20Studio&hl=en";
        String apps = "market://details?id=best.live_wallpapers.";
        // Each row pairs a view id with the data string its view intent must carry. The first two
        // are home screen buttons, and the rest are drawer entries.
        Object[][] links = {{R.id.rate_button, rate}, {R.id.more_button, more}, {R.id.ratel, rate},
                {R.id.morel, more}, {R.id.app1, apps + "face_projector_photo_frames"},
                {R.id.app2, apps + "name_on_birthday_cake_pro"}, {R.id.app3, apps + "name_on_birthday_cake"},
                {R.id.app4, apps + "photo_drops_live_wallpaper"}};
        for (int i = 0; i < links.length; i++) {
            // Drawer entries are only reachable with the drawer open, so for them the menu icon is
            // clicked and the drawer slid open first.
            boolean entry = i >= 2;
            if (entry) {
                home.findViewById(R.id.navigationnn).performClick();
                slide(home);
                assertTrue("the menu icon opens the drawer", drawer.isDrawerOpen(drawerView));
            }
            Intent view = tap(home, (Integer) links[i][0]);
            // The slide after the tap lets the closing animation finish before isDrawerOpen is
            // checked.
            slide(home);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i][1], view.getDataString());
            assertFalse("each entry closes the drawer", drawer.isDrawerOpen(drawerView));
        }
        home.findViewById(R.id.navigationnn).performClick();
        slide(home);
        // The Home entry starts nothing, so tap returns null, yet the drawer must still close.
        assertNull("Home only closes the drawer", tap(home, R.id.homel));
        slide(home);
        assertFalse(drawer.isDrawerOpen(drawerView));
    }
}
