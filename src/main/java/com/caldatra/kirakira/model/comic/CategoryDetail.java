/*
 * Gson target for a category page's reply: the category's name and cover, its books, and the
 * result total. Books reuse TopicDetail's Book and the total reuses SearchBook's Page, so a change
 * to either class changes what is read here.
 */
package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * Reply of categoryDetail: {"data":{"detail":{name, cover}, "books":[...], "page":{"total"}}}.
 */
public class CategoryDetail {
    /**
     * Stays null when the reply has no "data" key, because Gson leaves absent fields unset.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Detail detail;
        private List<TopicDetail.Data.Book> books;
        /**
         * Holds only "total", which is 0 when the key is missing.
         */
        private SearchBook.Page page;

        public Detail getDetail() {
            return detail;
        }

        public List<TopicDetail.Data.Book> getBooks() {
            return books;
        }

        public SearchBook.Page getPage() {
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
    }
}
