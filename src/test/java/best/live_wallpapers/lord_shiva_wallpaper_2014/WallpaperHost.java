/*
 * Gives a live wallpaper engine a surface backed by a bitmap, by subclassing BaseSurfaceHolder.
 * The constructor registers the stotram with the shadow media player, creates LeafFallingService,
 * takes an engine from it and swaps this holder into the engine. It then calls onCreate,
 * onSurfaceCreated, onSurfaceChanged and onVisibilityChanged in that order. run then advances the
 * main looper so the engine's work proceeds.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Plays the phone's part for the wallpaper, as its picker does: creates the service and an engine
 * whose surface is a bitmap, then runs the engine's surface and visibility callbacks.
 */
class WallpaperHost extends BaseSurfaceHolder {

    final Bitmap screen;
    final ServiceController<LeafFallingService> controller;
    final WallpaperService.Engine engine;

    /** Tells the phone's media stack about the stotram, as a phone knows its own resources. */
    static void knowStotram() {
        Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.shiv_stotram);
        // A 60000 ms duration with 0 preparation delay lets the shadow player prepare and play the
        // resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    WallpaperHost(int width, int height) throws Exception {
        knowStotram();
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        controller = Robolectric.buildService(LeafFallingService.class).create();
        engine = controller.get().onCreateEngine();
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        // The engine hands out its mSurfaceHolder field as its surface holder, so replacing it by
        // reflection routes lockCanvas here.
        holder.set(engine, this);
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    void run(long millis) {
        StartApp.idle(millis);
    }

    static MediaPlayer player() {
        return LeafFallingService.player;
    }

    @Override
    public Canvas lockCanvas() {
        // Every frame gets a canvas on the same bitmap, so screen always holds the latest frame
        // and posting needs to do nothing.
        return new Canvas(screen);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        return true;
    }
}
