/*
 * Inserts and deletes downloaded-chapter rows (DownComicChapter) through an ORMLite Dao from
 * DbHelper; each SQLException is printed and not passed on.
 */
package com.caldatra.kirakira.database;

import android.content.Context;

import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DownComicChapterDao {
    private DbHelper databaseHelper = null;
    private Context context = null;
    private Dao<DownComicChapter, Integer> dao;

    public DownComicChapterDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DbHelper.getInstance(context);
            dao =  databaseHelper.getDao(DownComicChapter.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addChapter(DownComicChapter downComicChapter){
        try {
            dao.create(downComicChapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * chapterId is matched against the entity's id field; deleting an id that has no row changes
     * nothing and raises no error.
     */
    public void deleteChapter(int chapterId){
        try {
            dao.deleteById(chapterId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }




}
