/*
 * Resolves named download folders under the app's external files area. When external storage is
 * unavailable, it falls back to a subfolder of the internal files directory.
 */
package com.belrovio.manager;

import android.content.Context;

import com.belrovio.DHCC_BaseApplication;

import java.io.File;

/**
 * The app's folders for downloaded files, in its own external storage (its internal files when
 * that is missing). res/xml/dhcc_share_file_paths.xml shares them through the FileProvider.
 */
public class DHCC_FilePathManager {

    private static final DHCC_FilePathManager instance = new DHCC_FilePathManager();

    public static DHCC_FilePathManager getInstance() {
        return instance;
    }

    /**
     * Third-party apps' installers.
     */
    public String getDownloadPath() {
        return folder("Download");
    }

    /**
     * This app's own update installers.
     */
    public String getUpdateApkPath() {
        return folder("apk");
    }

    private static String folder(String name) {
        Context context = DHCC_BaseApplication.getInstance();
        File dir = context.getExternalFilesDir(name);
        // getExternalFilesDir returns null when shared storage isn't available, and the path then
        // becomes filesDir/name. For example, update installers go to .../files/apk.
        return (dir != null ? dir : new File(context.getFilesDir(), name)).getAbsolutePath();
    }
}
