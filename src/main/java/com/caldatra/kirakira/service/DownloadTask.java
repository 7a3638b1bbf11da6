package com.caldatra.kirakira.service;

import android.content.Context;
import android.content.Intent;

import com.caldatra.kirakira.cache.FileUtil;
import com.caldatra.kirakira.model.comic.ComicDetail;

import java.util.List;

/**
 * One download of a comic's chosen chapters (DownLoadComicService's task list). cache.ComicDownloader
 * fetches the pages into <cache root>/<name>/<chapter name>; this names the task and tells
 * PersonalTaskActivity's receiver after each step.
 */
public class DownloadTask extends com.caldatra.kirakira.cache.ComicDownloader {
    private String name;
    private Context context;

    // index: the task's place in the service's list
    public DownloadTask(List<ComicDetail.Data.ChapterList> chapters, String name, Context context, int index) {
        super(chapters, FileUtil.getCacheDirectoryPath() + name);
        this.name = name;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    @Override
    protected void onProgress() {
        context.sendBroadcast(new Intent("com.caldatra.KiraKira.action.NOTIFY"));
    }
}
