/*
 * Gson target for one section of the home listing: its title, its icon, its id, its banner links
 * (reusing ComicTitle) and its books. The nested BookList can also be built by hand through its
 * no-argument constructor and setters.
 */
package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * An item of listSection's "data": title, icon, primary_id, link_list and book_list.
 */
public class ComicSection {
    private String title;
    private String icon;
    /**
     * Named after the JSON key "primary_id", since Gson maps fields by name.
     */
    private int primary_id;
    /**
     * Each item is parsed as a ComicTitle, so a link reads only cover, description, type and
     * link_id.
     */
    private List<ComicTitle> link_list;
    private List<BookList> book_list;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getPrimary_id() {
        return primary_id;
    }

    public List<ComicTitle> getLink_list() {
        return link_list;
    }

    public List<BookList> getBook_list() {
        return book_list;
    }

    /**
     * Its fields are filled either by Gson or through the setters; author and description can be
     * set but have no getters.
     */
    public static class BookList {
        private int id;
        private String title;
        private String cover;
        private String author;
        private String description;

        /**
         * Lets code create an empty item and fill it field by field.
         */
        public BookList() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
