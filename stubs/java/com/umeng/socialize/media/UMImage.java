/*
 * Stand-in for Umeng share's UMImage, which is not served: keeps the image url it is given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return imageUrl + " " + super.toString();
    }
}
