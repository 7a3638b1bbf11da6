/*
 * Orders ComicDetail.Data.ChapterList items by ascending getId(); for example, ids 12 and 5 give
 * 1, so 5 sorts first. Any other element type makes the casts throw ClassCastException.
 */
package com.caldatra.kirakira.activity.comic;

import com.caldatra.kirakira.model.comic.ComicDetail;

import java.util.Comparator;

class ChapterIdComparator implements Comparator {

    final ComicDownActivity activity;

    ChapterIdComparator(ComicDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        int flag;
        ComicDetail.Data.ChapterList s1 = (ComicDetail.Data.ChapterList) arg0;
        ComicDetail.Data.ChapterList s2 = (ComicDetail.Data.ChapterList) arg1;
        if (s1.getId() < s2.getId()) {
            flag = -1;
        } else if (s1.getId() == s2.getId()) {
            flag = 0;
        } else if (s1.getId() > s2.getId()) {
            flag = 1;
        } else {
            flag = 0;
        }
        return flag;
    }

}
