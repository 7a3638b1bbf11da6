/*
 * Callback that receives the string entered for a search.
 */
package com.caldatra.kirakira.listener;

/**
 * 搜索监听
 */
public interface OnSearchListener {
    void onSearchString(String string);
}
