package com.caldatra.kirakira.cache;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a file or folder tree (a downloaded comic) in the background.
 */
public class FileDeleteTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... paths) {
        FileUtil.deleteRecursively(new File(paths[0]));
        return null;
    }
}
