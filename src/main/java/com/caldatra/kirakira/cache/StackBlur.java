package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap (the detail page's header) with a box blur of the given radius, across then down.
 */
public class StackBlur {

    public static Bitmap blurBitmap(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, w, h, 1, w, radius);
        blur(pix, h, w, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each pixel with its neighbours within radius along lines of length len (pixel step
    // step); there are count lines, lineStep apart.
    private static void blur(int[] pix, int len, int count, int step, int lineStep, int radius) {
        int[] line = new int[len];
        for (int l = 0; l < count; l++) {
            int start = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[start + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(len - 1, i + radius); j++) {
                    int c = line[j];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pix[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
