/*
 * Wraps SharedPreferences for two separate stores. The one-argument constructor opens a fixed file
 * holding the search history; the two-argument one opens a file named by the caller, holding a
 * session string and three boolean flags. Each instance opens only one store, so calls meant for
 * the other do nothing on save and return null or false on load. Every save uses commit, which
 * writes synchronously on the calling thread.
 */
package com.caldatra.kirakira.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class AppPreferences {

    /**
     * File name used only by the search-history store.
     */
    private String prefName = "preference_kirakira_data";
    SharedPreferences defaultPrefs = null;
    SharedPreferences sessionPrefs = null;


    public AppPreferences(Context context) {
        defaultPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public AppPreferences(Context context,String key) {
        sessionPrefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    //*********************************************************************************************************************************
    //****************************************************搜索历史存储*******************************************************************
    public void saveSearchHistory(Set<String> history) {
        // clear wipes every key in this file, not just the history, before the new set is written,
        // so the file only ever holds the latest set.
        if (defaultPrefs != null) {
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.clear();
            editor.putStringSet("search_history", history);
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public Set<String> loadSearchHistory() {
        if (defaultPrefs != null) {
            // Returns null when no history has been saved yet, so callers must handle that case as
            // well as the wrong-store case.
            return defaultPrefs.getStringSet("search_history", null);
        } else
            return null;

    }

    public void saveSession(String session) {
        if (sessionPrefs != null) {
            SharedPreferences.Editor editor = sessionPrefs.edit();
            editor.putString("session", session);
            editor.commit();
        }
    }

    public String loadSession() {
        String session = null;
        if (sessionPrefs != null) {
            // A missing key comes back as null, the same result as an instance without a session
            // store.
            session = sessionPrefs.getString("session", null);
        }
        return session;
    }

    public void saveCheck(boolean check) {
        if (sessionPrefs != null) {
            SharedPreferences.Editor editor = sessionPrefs.edit();
            editor.putBoolean("check", check);
            editor.commit();
        }
    }

    public boolean isChecked() {
        boolean check = false;
        if (sessionPrefs != null) {
            check = sessionPrefs.getBoolean("check", false);
        }
        return check;
    }

    public void saveScreen(boolean check) {
        if (sessionPrefs != null) {
            SharedPreferences.Editor editor = sessionPrefs.edit();
            editor.putBoolean("screen", check);
            editor.commit();
        }
    }

    public boolean isScreenOn() {
        return sessionPrefs != null && sessionPrefs.getBoolean("screen", false);
    }

    public void saveModel(boolean isOn) {
        if(sessionPrefs != null){
            SharedPreferences.Editor editor = sessionPrefs.edit();
            editor.putBoolean("model",isOn);
            editor.commit();
        }
    }

    public boolean isModelOn() {
        boolean isOn = false;
        if(sessionPrefs != null){
            isOn = sessionPrefs.getBoolean("model",false);
        }
        return isOn;
    }
}
