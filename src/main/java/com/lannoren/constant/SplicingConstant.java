/*
 * Holds the folder name and storage path that other code reads through the public static fields,
 * plus a second pair of defaults. The setters change only the defaults; they reach the public
 * fields once applyDefaults or resetDefaults copies them over, and both methods do the same and
 * ignore their Context.
 */
package com.lannoren.constant;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 拼图图片文件夹名称配置，默认【splicing】，可自行修改
 * 图片目录路径配置，可自行修改
 */

public class SplicingConstant {

    public static String folderName = "splicing";
    public static String doutuPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
            "doutu";

    private static String defaultFolderName = "splicing";
    private static String defaultDoutuPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File
            .separator + "doutu";

    public static void setDefaultFolderName(String name) {
        defaultFolderName = name;
    }

    public static void setDefaultDoutuPath(String path) {
        defaultDoutuPath = path;
    }

    public static void applyDefaults(Context ctx) {
        folderName = defaultFolderName;
        doutuPath = defaultDoutuPath;
    }

    public static void resetDefaults(Context ctx) {
        folderName = defaultFolderName;
        doutuPath = defaultDoutuPath;
    }
}
