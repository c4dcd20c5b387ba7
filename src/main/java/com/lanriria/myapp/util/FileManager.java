/*
 * Returns the app cache directory path with a trailing slash appended, as the base path for saved
 * files.
 */
package com.lanriria.myapp.util;

import com.lanriria.myapp.base.BaseApp;

public class FileManager {
    public static String getSaveFilePath() {
        return BaseApp.getAppContext().getCacheDir().getPath() + "/";
    }
}
