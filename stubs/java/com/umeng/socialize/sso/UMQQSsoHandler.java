/*
 * Stand-in for Umeng share's QQ handler (UMQQSsoHandler), which is not served; it does nothing.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void addToSocialSDK() {
    }
}
