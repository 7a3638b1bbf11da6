/*
 * ORMLite table of reading progress: for a book and source, the chapter id and the page reached.
 */
package com.caldatra.kirakira.model.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last chapter and page read of a book (table WatchComicProgress).
 */
@DatabaseTable
public class WatchComicProgress {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int bookId;
    @DatabaseField
    private int chapterId;
    /**
     * Holds the page position reached in that chapter, as set by the constructor.
     */
    @DatabaseField
    private int pages;
    @DatabaseField
    private int sourceId;

    public WatchComicProgress() {
    }

    public WatchComicProgress(int bookId, int chapterId, int pages, int sourceId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pages = pages;
        this.sourceId = sourceId;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting the id lets a DAO write to an existing row instead of inserting a new one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getPages() {
        return pages;
    }
}
