/*
 * In-memory tree of one downloaded comic on disk: the comic's folder name, its chapter folders
 * with their paths and names, and each chapter's pages as image urls. Every level implements
 * Serializable, so the whole tree can pass through Java serialization, but only while the lists'
 * elements stay Serializable.
 */
package com.caldatra.kirakira.model.personal;

import java.io.Serializable;
import java.util.List;

/**
 * A downloaded comic on disk: its folder name and its chapter folders, each with its pages.
 */
public class MyFileModel implements Serializable {
    private String name;
    /**
     * Null until setChapter is called; the getter does not create a list.
     */
    private List<Chapter> chapter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Chapter> getChapter() {
        return chapter;
    }

    public void setChapter(List<Chapter> chapter) {
        this.chapter = chapter;
    }

    public static class Chapter implements Serializable {
        /**
         * The chapter folder's path on disk; name is the label shown for it.
         */
        private String path;
        private String name;
        /**
         * One ChapterInfo per page, in the order the list was built.
         */
        private List<ChapterInfo> chapterInfos;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChapterInfo> getChapterInfos() {
            return chapterInfos;
        }

        public void setChapterInfos(List<ChapterInfo> chapterInfos) {
            this.chapterInfos = chapterInfos;
        }

        public static class ChapterInfo implements Serializable {
            /**
             * The page's url as a plain string.
             */
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
