/*
 * Gson target for the category list reply: a status and the categories, each with an id, a name
 * and a cover.
 */
package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * Reply of listCategory: {"status", "data":[{id, name, cover}]}.
 */
public class SearchContent {
    private int status;
    /**
     * Null when "data" is absent, so callers need to check it before looping.
     */
    private List<Item> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    /**
     * One category: id identifies it, and name and cover are shown.
     */
    public static class Item {
        private int id;
        private String name;
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
