/*
 * Stand-in for Umeng share's UMServiceFactory, which is not served; it hands out a plain
 * UMSocialService stand-in.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
