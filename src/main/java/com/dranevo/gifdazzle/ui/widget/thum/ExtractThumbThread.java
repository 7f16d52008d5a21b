/*
 * Background thread that pulls evenly spaced frames from one video, scales each to the requested
 * width, caches it as a JPEG under a per-video thumbnail folder and posts its path and time to a
 * Handler. The caller builds it with a millisecond range and a frame count, calls start(), and may
 * set exit to stop it between frames. run() drives the loop: extractFrame grabs a frame through
 * scaleImage and saveImageToSDForEdit, then sendAPic reports that slot. Cached files are reused on
 * later runs because the file name encodes size and position.
 */
package com.dranevo.gifdazzle.ui.widget.thum;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dranevo.gifdazzle.utils.FileUtils;
import com.google.devtools.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频抽帧线程
 */

public class ExtractThumbThread extends Thread {

    private static final String TAG = "ExtractThumbThread";

    /**
     * Message what code for each reported thumbnail; msg.obj carries a VideoFrameInfo.
     */
    public static final int MSG_SAVE_A_THUMB_SUCCESS = 0;

    private String videoPath;
    private long startPosition;
    private long endPosition;
    private int thumbnailsCount;
    private int extractW;
    private int extractH;
    private Handler handler;

    /**
     * Checked once at the top of each loop pass, so a frame already being decoded still finishes
     * before the thread stops.
     */
    public volatile boolean exit = false;

    public ExtractThumbThread(int thumbnailW, int thumbnailH, Handler handler,
                              String videoPath, long startPosition, long endPosition,
                              int thumbnailsCount) {
        this.videoPath = videoPath;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thumbnailsCount = thumbnailsCount;
        this.extractW = thumbnailW;
        this.extractH = thumbnailH;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        File file = new File(videoPath);
        if (!file.exists()) {
            Log.e(TAG, "video file not exists");
            return;
        }

        // Thumbnails for one video share a folder named after the video's file name without
        // extension, so videos with the same base name share one cache.
        File thumbPath = new File(FileUtils.thumbnailPath + FileUtils.getFileNameNoSuffix(file.getName()) + "/");
        if (!thumbPath.exists()) {
            thumbPath.mkdirs();
        }
        Log.d(TAG, "thumb path:" + thumbPath.getAbsolutePath() + "/");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            // thumbnailsCount must be at least 2: the frames span both ends, so the range is split
            // into count - 1 gaps. With 1 the division throws, and the catch ends the run with no
            // messages sent. Example: start 0, end 10000, count 11 gives a step of 1000.
            long timeStep = (endPosition - startPosition) / (thumbnailsCount - 1);

            for (int i = 0; i < thumbnailsCount; i++) {
                if (exit)
                    break;
                long extractPos = startPosition + i * timeStep;
                // The last slot is pinned to the range end rather than start + i * step, which
                // integer division can leave short. When the step exceeds 1000 ms it backs off 800
                // ms. Example: end 20000 with step 2000 gives 19200, while step 1000 keeps 10000.
                if (i == thumbnailsCount - 1) {
                    extractPos = timeStep > 1000 ? endPosition - 800 : endPosition;
                }

                // Width, height and position in the name make each cached file unique for one size
                // and time, so the exists check below can skip decoding.
                String thumbName = extractW + "-" + extractH + "-" + extractPos + ".jpg";
                Log.d(TAG, i + " extract thumb:" + thumbName);
                File thumbFile = new File(thumbPath.getAbsolutePath() + "/" + thumbName);
                if (!thumbFile.exists()) {
                    extractFrame(retriever, extractPos, thumbPath.getAbsolutePath() + "/", thumbName);
                }
                // Sent whether or not extractFrame wrote the file, so a receiver may get a path
                // that does not exist.
                sendAPic(thumbPath.getAbsolutePath() + "/" + thumbName, extractPos);
            }
            retriever.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without writing when the retriever yields no usable bitmap. The scaled copy is
     * recycled after saving, since only the file on disk is passed on.
     */
    private boolean extractFrame(MediaMetadataRetriever retriever, long position, String saveParent, String thumbName) {
        // position is in milliseconds, getFrameAtTime expects microseconds
        Bitmap bitmap = retriever.getFrameAtTime(position * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return false;
        }
        bitmap = scaleImage(bitmap);
        saveImageToSDForEdit(bitmap, saveParent, thumbName);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return true;
    }

    /**
     * Writes JPEG at quality 80 and returns the path even if the write threw, so the return does
     * not prove the file exists.
     */
    private String saveImageToSDForEdit(Bitmap bitmap, String saveParent, String thumbName) {

        if (bitmap == null) {
            return "";
        }
        File appDir = new File(saveParent);
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File file = new File(appDir, thumbName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return file.getAbsolutePath();
    }

    /**
     * Scales both axes by the width ratio, so the aspect ratio is kept and extractH is not
     * applied. Example: a 1920x1080 frame with extractW 120 gives a factor of 0.0625, about
     * 120x68. The source bitmap is recycled here, so callers must use only the returned bitmap.
     */
    private Bitmap scaleImage(Bitmap orgBitmap) {
        if (orgBitmap == null) {
            return null;
        }
        int realWidth = orgBitmap.getWidth();
        int realHeight = orgBitmap.getHeight();
        if (realWidth <= 0 || realHeight <= 0) {
            return null;
        }
        float scaleWidthValue = extractW * 1.0f / realWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidthValue, scaleWidthValue);
        Bitmap resultBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, realWidth, realHeight, matrix, true);
        if (!orgBitmap.isRecycled()) {
            orgBitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Does nothing without a handler; otherwise the message is queued to the handler's own thread,
     * which makes it safe for UI updates.
     */
    private void sendAPic(String thumbFilePath, long pos) {
        if (handler != null) {
            VideoFrameInfo frameInfoItem = new VideoFrameInfo();
            frameInfoItem.path = thumbFilePath;
            frameInfoItem.time = pos;
            Message msg = handler.obtainMessage(MSG_SAVE_A_THUMB_SUCCESS);
            msg.obj = frameInfoItem;
            handler.sendMessage(msg);
        }

    }
}
