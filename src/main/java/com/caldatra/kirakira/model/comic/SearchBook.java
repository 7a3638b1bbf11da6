/*
 * Gson target for a search reply: a status, the page total, and the matching books, parsed into
 * TopicDetail's Book.
 */
package com.caldatra.kirakira.model.comic;

import java.util.List;

/**
 * Reply of searchBook: {"status", "page":{"total"}, "data":[{id, title, cover, author, description}]}.
 */
public class SearchBook {
    /**
     * Kept as sent; this class gives its values no meaning.
     */
    private int status;
    private Page page;
    private List<TopicDetail.Data.Book> data;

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

    public List<TopicDetail.Data.Book> getData() {
        return data;
    }

    public void setData(List<TopicDetail.Data.Book> data) {
        this.data = data;
    }

    public static class Page {
        /**
         * 0 when the reply omits it, since Gson leaves an int field at its default.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }
}
