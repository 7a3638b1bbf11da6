/*
 * Stand-in for Umeng share's UMediaObject, which is not served: keeps a title and a target url.
 */
package com.umeng.socialize.media;

public class UMediaObject {

    private String title;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String toString() {
        return title + " " + targetUrl;
    }
}
