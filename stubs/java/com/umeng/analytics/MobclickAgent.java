/*
 * Stand-in for Umeng analytics (MobclickAgent), which is not served; it records nothing and only
 * lets the callers run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }
}
