package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache owner;

    BitmapLruCache(BitmapCache bitmapCache, int i) {
        super(i);
        this.owner = bitmapCache;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return computeSize(s,bitmap);
    }

    protected int computeSize(String s, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
