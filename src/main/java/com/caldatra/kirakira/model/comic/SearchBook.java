package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * Reply of searchBook: {"status", "page":{"total"}, "data":[{id, title, cover, author, description}]}.
 */
public class SearchBook {
    private int status;
    private Page page;
    private List<Book> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<Book> getData() {
        return data;
    }

    public void setData(List<Book> data) {
        this.data = data;
    }

    public static class Page {
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class Book {
        private int id;
        private String title;
        private String cover;
        private String author;
        private String description;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }
    }
}
