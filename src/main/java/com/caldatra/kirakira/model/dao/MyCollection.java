/*
 * ORMLite table of favourite books, each row holding the cover url, the name and the book id, so
 * the list can be shown without a network request.
 */
package com.caldatra.kirakira.model.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favourite book (table MyCollection).
 */
@DatabaseTable
public class MyCollection {
    /**
     * Generated on insert; bookId, not this, identifies the book.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String cover;
    @DatabaseField
    private String bookName;
    @DatabaseField
    private int bookId;

    public MyCollection() {
    }

    /**
     * Used when adding a favourite; the id is left for the database to assign.
     */
    public MyCollection(String cover, String bookName, int bookId) {
        this.cover = cover;
        this.bookName = bookName;
        this.bookId = bookId;
    }

    public int getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public String getCover() {
        return cover;
    }

    public String getBookName() {
        return bookName;
    }
}
