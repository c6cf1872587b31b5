// Stand-in for kosalgeek's com.kosalgeek.android.caching.FileCacheManager, which keeps cached
// files in the app's cache folder: deleteAllCaches() deletes every file in it.
package com.kosalgeek.android.caching;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class FileCacheManager {
    private final Context context;

    public FileCacheManager(Context context) {
        this.context = context;
    }

    public void deleteAllCaches() {
        delete(context.getCacheDir());
    }

    private void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            if (!file.delete()) {
                Log.w("FileCacheManager", "could not delete " + file);
            }
        }
    }
}
