/*
 * A thin wrapper over BitmapFactory.decodeResource with default options, which returns null when
 * the resource cannot be decoded.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture kept as a resource, raw ones included.
 */
public class BitmapLoader {

    public static Bitmap load(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }
}
