package com.caldatra.kirakira.model.find;

import java.util.List;

/**
 * Reply of seeMore: {"data":{"link_list":[{cover, description, html_url, type, link_id}], "book_list":[{title, author, cover}]}}.
 */
public class FindData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LinkList> link_list;
        private List<BookList> book_list;

        public List<LinkList> getLink_list() {
            return link_list;
        }

        public List<BookList> getBook_list() {
            return book_list;
        }

        public static class LinkList {
            private String cover;
            private String description;
            private String html_url;
            private String type;
            private int link_id;

            public String getCover() {
                return cover;
            }

            public String getDescription() {
                return description;
            }

            public String getHtml_url() {
                return html_url;
            }

            public String getType() {
                return type;
            }

            public int getLink_id() {
                return link_id;
            }
        }

        public static class BookList {
            private String title;
            private String author;
            private String cover;

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
