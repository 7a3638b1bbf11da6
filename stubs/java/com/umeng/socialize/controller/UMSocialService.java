/*
 * Stand-in for Umeng share's UMSocialService, which is not served. It keeps the content and media it
 * is given; openShare shows no panel, it logs what it would share and remembers this service as the
 * last one opened (the getters are only there so that tests can see what was handed over).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

    private static UMSocialService lastShared;
    private String shareContent;
    private UMediaObject shareMedia;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        Log.i("UMSocialService", "share: " + shareContent + " " + shareMedia);
        lastShared = this;
    }

    public String getShareContent() {
        return shareContent;
    }

    public UMediaObject getShareMedia() {
        return shareMedia;
    }

    public static UMSocialService getLastShared() {
        return lastShared;
    }
}
