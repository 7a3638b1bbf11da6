/*
 * Records searched books as SearchHistory rows and checks whether a book already has one, through
 * an ORMLite Dao from DbHelper; each SQLException is printed and swallowed.
 */
package com.caldatra.kirakira.database;

import android.content.Context;

import com.caldatra.kirakira.cache.DbHelper;
import com.caldatra.kirakira.model.dao.SearchHistory;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class SearchHistoryDao {
    private DbHelper databaseHelper = null;
    private Context context = null;
    private Dao<SearchHistory, Integer> dao;

    public SearchHistoryDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DbHelper.getInstance(context);
            dao =  databaseHelper.getDao(SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addHistory(SearchHistory searchHistory){
        try {
            dao.create(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any row carries this bookId, and false when none does or the query fails.
     * addHistory does not check this itself, so calling this first keeps one row per book.
     */
    public boolean existsForBook(int bookId){
        try {
            QueryBuilder<SearchHistory,Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("bookId",bookId);
            if(dao.query(queryBuilder.prepare()).size()!=0){
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

}
