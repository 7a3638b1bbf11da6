package com.caldatra.kirakira.model.comic;

/**
 * An item of listAd's "data": the home page's banner.
 */
public class ComicTitle {
    private String cover;
    private String description;
    private String type;
    private int link_id;

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public int getLink_id() {
        return link_id;
    }
}
