/*
 * Stand-in for the Umeng update agent, which is not served; it never checks for an update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
    }
}
