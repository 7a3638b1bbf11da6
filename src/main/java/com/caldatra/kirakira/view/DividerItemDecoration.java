/*
 * The list divider of ComicFragment: the support DividerItemDecoration.
 */
package com.caldatra.kirakira.view;

import android.content.Context;

public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
