/*
 * Gson target for a topic's reply: the topic's name and its books. Book is also the element type
 * that CategoryDetail, SearchBook and FindData read their book lists into.
 */
package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * Reply of topicDetail: {"data":{"detail":{name}, "books":[{id, title, cover, author, description}]}}.
 */
public class TopicDetail {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Detail detail;
        /**
         * Null when "books" is missing, and empty when the topic has none.
         */
        private List<Book> books;

        public Detail getDetail() {
            return detail;
        }

        public List<Book> getBooks() {
            return books;
        }

        public static class Detail {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Shared by four reply classes, so renaming a field here changes which key all of them
         * read.
         */
        public static class Book {
            private int id;
            private String title;
            private String cover;
            private String author;
            /**
             * Is null for items whose reply does not send it, such as FindData's book_list.
             */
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
