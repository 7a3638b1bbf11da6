/*
 * Keeps one SQLite database, opened through ORMLite, for the whole process, and hands out typed
 * DAOs for three of its six tables. getInstance builds the helper once from the application
 * context. onCreate makes a table for every entity in TABLES, and onUpgrade drops them all and
 * recreates them, so any version bump loses every stored row. Callers fetch a DAO and run their
 * own queries on it.
 */
package com.caldatra.kirakira.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.caldatra.kirakira.model.dao.ComicSource;
import com.caldatra.kirakira.model.dao.DownComic;
import com.caldatra.kirakira.model.dao.DownComicChapter;
import com.caldatra.kirakira.model.dao.MyCollection;
import com.caldatra.kirakira.model.dao.SearchHistory;
import com.caldatra.kirakira.model.dao.WatchComicProgress;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's one ORMLite database: favourites, reading progress, sources, downloads and searched books.
 */
public class DbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Each class listed here gets a table in onCreate and is dropped in onUpgrade; a class left
     * out gets neither.
     */
    private static final Class<?>[] TABLES = {MyCollection.class, DownComic.class, DownComicChapter.class,
            SearchHistory.class, WatchComicProgress.class, ComicSource.class};
    private static DbHelper instance;

    private DbHelper(Context context) {
        // Version 1: raising it makes SQLiteOpenHelper call onUpgrade on an existing database.
        super(context, "kirakira.db", null, 1);
    }

    /**
     * Synchronized so that two threads can't both see null and build two helpers on one file.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity, so the singleton holds no activity.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // The override can't throw SQLException, so a failed create is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // true tells dropTable to ignore errors, such as a missing table, so the loop goes
                // on to the rest.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public Dao<MyCollection, Integer> getMyCollectionDao() throws SQLException {
        return getDao(MyCollection.class);
    }

    public Dao<WatchComicProgress, Integer> getWatchProgressDao() throws SQLException {
        return getDao(WatchComicProgress.class);
    }

    public Dao<ComicSource, Integer> getComicSourceDao() throws SQLException {
        return getDao(ComicSource.class);
    }
}
