/*
 * Resolves paths under the external storage root and checks or creates files and folders there.
 */
package com.bellalor.commonlib.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files on the external storage.
 */
public class SdcardUtils {
    /**
     * Read once per instance when it is created, with a trailing separator, so names are appended
     * directly.
     */
    private final String SDPATH = Environment.getExternalStorageDirectory().getPath() + File.separator;

    public static boolean existSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean fileExit(String path) {
        return new File(path).exists();
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    /**
     * The File is returned whether or not mkdirs created the folder.
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();
        return dir;
    }
}
