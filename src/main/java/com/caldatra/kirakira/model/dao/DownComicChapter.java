/*
 * ORMLite table with one row per downloaded chapter, linking the chapter's id to its DownComic
 * row.
 */
package com.caldatra.kirakira.model.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A downloaded chapter of a DownComic (table DownComicChapter).
 */
@DatabaseTable
public class DownComicChapter {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int chapterId;
    /**
     * Only the DownComic's id is stored in this column, and that comic must already be inserted so
     * its id exists.
     */
    @DatabaseField(foreign = true)
    private DownComic comic;

    public int getId() {
        return id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setComic(DownComic comic) {
        this.comic = comic;
    }
}
