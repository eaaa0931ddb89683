/*
 * Captures the current window's decor view, shrinks it to a 576 by 324 thumbnail and blurs it
 * three times with BlurUtil; returns null when the view yields no drawing cache.
 */
package com.solrivo.boxframework.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;

public class ScreenUtil {
    public static Bitmap getDrawCache(Activity context) {
        View view = context.getWindow().getDecorView();
        // Dropping the old cache first makes buildDrawingCache render the screen as it is now
        // rather than reuse a stale image.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        Bitmap tmpBitmap = ThumbnailUtils.extractThumbnail(bitmap, 576, 324);
        if (bitmap != null) {
            bitmap = tmpBitmap;
            for (int i=0; i<3; i++) {
                bitmap = BlurUtil.doBlur(bitmap, context);
            }
            return bitmap;
        }
        return bitmap;
    }

}
