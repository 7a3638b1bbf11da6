/*
 * Stores and looks up downloaded comics (DownComic rows) through an ORMLite Dao from DbHelper.
 * Lookups match on the bookId and sourceId columns together, on name, or on the id. SQLExceptions
 * are printed and swallowed, and lookups then return false or null.
 */
package com.caldatra.kirakira.database;

import android.content.Context;

import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.model.dao.DownComic;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class DownComicDao {
    private DbHelper databaseHelper = null;
    private Context context = null;
    private Dao<DownComic, Integer> dao;

    public DownComicDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DbHelper.getInstance(context);
            dao =  databaseHelper.getDao(DownComic.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addComic(DownComic downComic){
        try {
            dao.create(downComic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row holds both values; for example, book 12 from source 3
     * matches only rows with bookId 12 and sourceId 3. Returns false when nothing matches or the
     * query fails.
     */
    public boolean existsByBookAndSource(int bookId,int sourceId){
        try {
            QueryBuilder<DownComic,Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("bookId",bookId).and().eq("sourceId",sourceId);
            if(dao.query(queryBuilder.prepare()).size()!=0){
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first row whose name equals name, or null when none matches.
     */
    public DownComic findByName(String name){
        DownComic downComic = null;
        try {
            QueryBuilder<DownComic,Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("name",name);
            downComic = dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return downComic;
    }

    /**
     * ORMLite updates the row whose id equals downComic's id field, so the object must carry the
     * id of a stored row.
     */
    public void updateComic(DownComic downComic){
        try {
            dao.update(downComic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteComic(int id){
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers should check existsByBookAndSource first, because get(0) on an empty result throws
     * IndexOutOfBoundsException, which the SQLException catch does not handle.
     */
    public DownComic findByBookAndSource(int bookId,int sourceId){
        DownComic downComic = null;
        try {
            QueryBuilder<DownComic,Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("bookId",bookId).and().eq("sourceId",sourceId);
            downComic = dao.query(queryBuilder.prepare()).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return downComic;
    }

    /**
     * Returns null when no row has this id.
     */
    public DownComic findById(int id){
        DownComic downComic = null;
        try {
            downComic = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return downComic;
    }

}
