/*
 * Two independent bitmap helpers for icons: one scales to a width, the other recolours.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Resizes and recolours icon pictures.
 */
public class BitmapEffects {

    /**
     * Scales the picture to the given width, keeping its shape.
     */
    public Bitmap transform(Bitmap source, int width) {
        // Integer arithmetic truncates: a 200x100 source at width 83 gets height 100*83/200 = 41.
        // The max keeps a very wide source from reaching height 0, which createScaledBitmap
        // rejects.
        int height = Math.max(1, source.getHeight() * width / source.getWidth());
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Paints every visible pixel in the given colour, keeping its transparency. Fully transparent
     * pixels stay exactly 0, so Main_Page.cropToContent still finds the picture's edges.
     */
    public Bitmap tint(Bitmap source, int color) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Scales the pixel's alpha by the colour's, both in 0..255. Pixel alpha 128 with an
            // opaque colour stays 128; with colour alpha 128 it becomes 64.
            int alpha = Color.alpha(pixels[i]) * Color.alpha(color) / 255;
            pixels[i] = alpha == 0 ? 0 : (alpha << 24) | (color & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
