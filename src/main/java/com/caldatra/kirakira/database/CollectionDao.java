/*
 * Data access for saved collections (MyCollection rows) through an ORMLite Dao taken from
 * DbHelper. Database errors are printed and swallowed, so callers never receive an exception.
 */
package com.caldatra.kirakira.database;

import android.content.Context;
import android.util.Log;

import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.model.dao.MyCollection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CollectionDao {
    private DbHelper databaseHelper = null;
    private Context context = null;
    private Dao<MyCollection, Integer> dao;

    /**
     * Gets its helper from DbHelper.getInstance, as the other DAOs do, then asks it for the
     * MyCollection Dao.
     */
    public CollectionDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DbHelper.getInstance(context);
            dao =  databaseHelper.getDao(MyCollection.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Only logs the stored collections; always reports false
    public boolean exists(int comicId){
        try {
            Log.d("TAG","isExists:"+dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void add(MyCollection collection){
        try {
            // Inserts one row; a failed insert is only printed, so the caller cannot tell it
            // failed.
            dao.create(collection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
