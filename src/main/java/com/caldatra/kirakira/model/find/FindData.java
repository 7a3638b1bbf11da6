/*
 * Gson target for the "see more" reply: banner links that extend ComicTitle with an html_url, and
 * books parsed into TopicDetail's Book.
 */
package com.caldatra.kirakira.model.find;

import com.caldatra.kirakira.model.comic.ComicTitle;
import com.caldatra.kirakira.model.comic.TopicDetail;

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
        /**
         * The reply sends only title, author and cover for these, so Book's id and description
         * stay at their defaults.
         */
        private List<TopicDetail.Data.Book> book_list;

        public List<LinkList> getLink_list() {
            return link_list;
        }

        public List<TopicDetail.Data.Book> getBook_list() {
            return book_list;
        }

        /**
         * Inherits cover, description, type and link_id from ComicTitle, because Gson also fills
         * superclass fields.
         */
        public static class LinkList extends ComicTitle {
            private String html_url;

            public String getHtml_url() {
                return html_url;
            }
        }
    }
}
