/*
 * ORMLite table that stores which source was chosen for a book, one row per choice, keyed by a
 * generated id.
 */
package com.caldatra.kirakira.model.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The source chosen for a book (table ComicSource).
 */
@DatabaseTable
public class ComicSource {
    /**
     * Filled in by ORMLite when the row is inserted; 0 before that.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int bookId;
    @DatabaseField
    private int sourceId;

    public ComicSource() {
    }

    /**
     * Used when saving a new choice; the id is left for the database to assign.
     */
    public ComicSource(int bookId, int sourceId) {
        this.bookId = bookId;
        this.sourceId = sourceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSourceId() {
        return sourceId;
    }
}
