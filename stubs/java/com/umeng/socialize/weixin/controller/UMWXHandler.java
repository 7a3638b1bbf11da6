/*
 * Stand-in for Umeng share's WeChat handler (UMWXHandler), which is not served; it does nothing.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setTitle(String title) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
