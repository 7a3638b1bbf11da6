/*
 * ORMLite table with one row per comic that has downloads: its book and source ids, the name of
 * its folder under the cache root, its cover, and its chapters. The chapters are rows of
 * DownComicChapter that point back to this row, and ORMLite gathers them into the foreign
 * collection.
 */
package com.caldatra.kirakira.model.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * A comic with downloaded chapters (table DownComic); name is its folder under the cache root.
 */
@DatabaseTable
public class DownComic {
    /**
     * An Integer rather than an int, so it is null until the row is inserted and the database
     * assigns it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private int bookId;
    @DatabaseField
    private int sourceId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String cover;
    /**
     * ORMLite fills this from DownComicChapter rows whose comic column holds this row's id; it is
     * only populated on rows read from the database.
     */
    @ForeignCollectionField
    private Collection<DownComicChapter> downComicChapters;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    /**
     * Also names the folder, so changing it after downloading loses the link to the files.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Collection<DownComicChapter> getDownComicChapters() {
        return downComicChapters;
    }

    public void setDownComicChapters(Collection<DownComicChapter> downComicChapters) {
        this.downComicChapters = downComicChapters;
    }
}
