/*
 * Gson target for a book's detail reply: its text fields, its chapter count, its chapters and its
 * sources. Data and both nested item types implement Serializable, so a whole Data can be passed
 * through Java serialization. This works only while every class it reaches, including the lists'
 * elements, stays Serializable.
 */
package com.caldatra.kirakira.model.comic;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of listBookDetail: {"data":{title, author, cover, description, chapter_count, chapter_list, source_list}}.
 */
public class ComicDetail {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * These snake_case names must equal the reply's keys, since Gson matches JSON keys to
         * field names.
         */
        private String title;
        private String author;
        private String cover;
        private String description;
        /**
         * Read as sent and never checked against chapter_list's size.
         */
        private int chapter_count;
        /**
         * Null when the key is missing, and empty when the book has no chapters.
         */
        private List<ChapterList> chapter_list;
        private List<SourceList> source_list;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public int getChapter_count() {
            return chapter_count;
        }

        public List<ChapterList> getChapter_list() {
            return chapter_list;
        }

        public List<SourceList> getSource_list() {
            return source_list;
        }

        /**
         * Must stay Serializable, or serializing Data fails on its chapter list.
         */
        public static class ChapterList implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * One source the book can be read from; id is its number and source_name the name to show.
         */
        public static class SourceList implements Serializable {
            private int id;
            private String source_name;

            public int getId() {
                return id;
            }

            public String getSource_name() {
                return source_name;
            }
        }
    }
}
