package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * Reply of categoryDetail: {"data":{"detail":{name, cover}, "books":[...], "page":{"total"}}}.
 */
public class CategoryDetail {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Detail detail;
        private List<Book> books;
        private Page page;

        public Detail getDetail() {
            return detail;
        }

        public List<Book> getBooks() {
            return books;
        }

        public Page getPage() {
            return page;
        }

        public static class Detail {
            private String name;
            private String cover;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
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
}
