/*
 * Copies the bitmap's pixels, blurs each row into a buffer, then blurs each column of that buffer
 * back into the first array. The result goes to a new ARGB_8888 bitmap, and the source is left
 * unchanged. Each pass averages a window of up to 2 * RADIUS + 1 pixels.
 */
package com.solrivo.boxframework.Utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur (one horizontal and one vertical pass), in plain Java.
 */
public class BlurUtil {
    private static final int RADIUS = 8;

    public static Bitmap doBlur(Bitmap source, Context context) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows: len w, step 1 along a row, w between row starts.
        boxBlur(pixels, tmp, w, h, 1, w);   // rows
        // Columns: len h, step w down a column, 1 between column starts; the output lands back in
        // pixels.
        boxBlur(tmp, pixels, h, w, w, 1);   // columns
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with up to RADIUS neighbours on either side along a line. There are
     * `lines` lines of `len` pixels; step is the distance between neighbours, lineStep between
     * the starts of two lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            // Primes the window with pixels 0 to RADIUS, so pixel 0 averages 9 pixels when the
            // line is long enough; a shorter line primes with all of it.
            for (int i = 0; i <= RADIUS && i < len; i++) {
                int p = in[base + i * step];
                // >>> keeps alpha unsigned; >> would carry the sign bit into the sum for alpha
                // above 127.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                n++;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates. n counts only the pixels actually in the window, so
                // edges average fewer pixels instead of padding.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                int add = i + RADIUS + 1;
                if (add < len) {
                    int p = in[base + add * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    n++;
                }
                // Example with len 20: pixel 8 averages 0 to 16 (n 17), then 17 is added and 0
                // dropped, so pixel 9 averages 1 to 17.
                int drop = i - RADIUS;
                if (drop >= 0) {
                    int p = in[base + drop * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    n--;
                }
            }
        }
    }
}
