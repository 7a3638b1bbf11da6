/*
 * ORMLite table that records book ids, one row per insert, with nothing to stop duplicates.
 */
package com.caldatra.kirakira.model.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A book opened from a search (table SearchHistory).
 */
@DatabaseTable
public class SearchHistory {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int bookId;

    public SearchHistory() {
    }

    /**
     * The id is left for the database to assign.
     */
    public SearchHistory(int bookId) {
        this.bookId = bookId;
    }
}
