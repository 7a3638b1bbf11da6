/*
 * The chapter-grid click interface: a chapter button at a position was clicked.
 */
package com.caldatra.kirakira.view;

import android.view.View;

public interface ItemClickListener {
    void textViewClick(int position, View view);
}
