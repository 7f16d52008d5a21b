/*
 * Path constants and file helpers shared across the app. Every path derives from one
 * external-storage root built when the class loads, and thumbnailPath feeds the per-video
 * thumbnail cache. replaceBlackSpace copies a file whose path has spaces into the temp folder
 * through copyFile. Other helpers strip extensions, delete single files and write bitmaps as PNG.
 */
package com.dranevo.gifdazzle.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.devtools.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {


    public static String gifDazzlePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GifDazzle/";
    public static String thumbnailPath = gifDazzlePath + "thumbnail/";
    public static String outputPath = gifDazzlePath + "output/";

    public static String tempPath = gifDazzlePath + "temp/";

    /**
     * Cuts at the last dot, so "clip.v2.mp4" gives "clip.v2" and ".nomedia" gives an empty string.
     * Null, empty and dotless names come back unchanged.
     */
    public static String getFileNameNoSuffix(String fileName) {
        String result = fileName;
        if (result != null && result.length() > 0) {
            int indexOfDot = result.lastIndexOf(".");
            if (indexOfDot > -1 && indexOfDot < fileName.length()) {
                return result.substring(0, indexOfDot);
            }
        }
        return result;
    }

    /**
     * Deletes only a regular file; directories and missing paths are left alone.
     */
    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 文件路径中含有空格时，把文件复制到temp目录并去掉文件名中的空格
     *
     * @param originFile 原文件路径
     * @return 不含空格时返回原路径，否则返回复制后的路径
     */
    public static String replaceBlackSpace(String originFile) {
        String fileName;
        // Any space in the full path triggers the copy, even one only in a folder name; then the
        // name itself is kept and only relocated. Example: "/sd/My Videos/a b.mp4" becomes
        // temp/ab.mp4.
        if (TextUtils.isEmpty(originFile) || !originFile.contains(" ")) {
            return originFile;
        }

        File file = new File(originFile);
        fileName = file.getName();
        if (fileName.contains(" ")) {
            fileName = fileName.replaceAll(" ", "");
        }
        File tempPathFile = new File(tempPath);
        if (!tempPathFile.exists()) {
            tempPathFile.mkdirs();
        }
        File targetPath = new File(tempPathFile, fileName);
        // A file of that name already in temp is replaced, so the copy always matches this source.
        if (targetPath.exists()) {
            targetPath.delete();
        }
        copyFile(file, targetPath);
        // The temp path is returned even if copyFile failed, so callers cannot tell a failed copy
        // from a good one.
        return targetPath.getAbsolutePath();
    }

    /***
     * 使用FileChannel拷贝文件；目标已存在时直接返回，同一目录下则重命名。
     * @param sourceFile   源文件
     * @param targetFile	目标文件
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        // An existing target counts as success without comparing content. Same-folder pairs are
        // moved with renameTo rather than copied, which removes the source.
        if (null == sourceFile || null == targetFile) {
            return false;
        }
        if (targetFile.exists()) {
            return true;
        }
        if (TextUtils.equals(sourceFile.getParent(), targetFile.getParent())) {
            return sourceFile.renameTo(targetFile);
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fileInputChannel = null;
        FileChannel fileOutputChannel = null;
        boolean isOK = false;
        try {
            inputStream = new FileInputStream(sourceFile);
            fileInputChannel = inputStream.getChannel();
            outputStream = new FileOutputStream(targetFile);
            fileOutputChannel = outputStream.getChannel();
            // transferTo copies the whole source size from offset 0; isOK becomes true only if it
            // returns without throwing.
            fileInputChannel.transferTo(0, fileInputChannel.size(), fileOutputChannel);
            isOK = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (null != fileInputChannel) {
                    fileInputChannel.close();
                }
                if (null != fileOutputChannel) {
                    fileOutputChannel.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return isOK;
    }

    /**
     * Creates missing parent folders first. A bare name with no parent returns false. The result
     * turns true once compress returns, without checking compress's own boolean.
     */
    public static boolean saveBitmapToLocal(Bitmap bitmap , String savePath){
        boolean isSuccess = false;
        if(bitmap == null || TextUtils.isEmpty(savePath)){
            return false;
        }
        File parentFile = new File(savePath).getParentFile();
        if(parentFile == null){
            return false;
        }
        if(!parentFile.exists()){
            parentFile.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(fos != null){
                try {
                    fos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
}
