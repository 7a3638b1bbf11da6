/*
 * Stand-in for Umeng share's QZone handler (QZoneSsoHandler), which is not served; it does nothing
 * more than the QQ handler stand-in.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMQQSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }
}
