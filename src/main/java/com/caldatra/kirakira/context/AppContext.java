package com.caldatra.kirakira.context;

/**
 * App-wide state: the screen size (set by MainActivity), whether the home page has loaded,
 * whether Volley may cache replies, and the largest side a downloaded page is decoded to.
 */
public class AppContext {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean cacheEnabled = true;
    public static boolean loaded;
    public static int maxImageSize = 2048;
}
