/*
 * Wraps the FFmpegManager jobs (cut, speed change, reverse, watermark, crop, JPEG conversion and
 * GIF building) in static methods. Each method checks its inputs as far as it chooses to, creates
 * the output's parent directory, starts the job, and turns the FFmpegExecuteResponseHandler
 * callbacks into FunctionResultListener calls. The video jobs feed each ffmpeg progress line
 * through getProgress and turn the elapsed value into a percentage of an expected duration. Errors
 * reach the listener in one of two ways: right away, when validation fails or the manager call
 * returns false, or later through onFailure. Every listener call is guarded, so a null listener is
 * accepted.
 */
package com.dranevo.gifdazzle.utils.ffmpeg;

import android.text.TextUtils;
import android.util.Log;

import com.dranevo.gifdazzle.utils.FileUtils;
import com.dranevo.gifdazzle.utils.Utils;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;

public class FunctionWrapper {
    /**
     * Log tag used only by addWaterMark; the other methods log under the literal
     * "DS-FunctionWrapper".
     */
    public static final String TAG = "SM-FunctionWrapper";

    /**
     * Cuts the span between startTime and endTime out of path into parent + child. The bounds are
     * whole-second values to ffmpeg, since both are divided by 1000 and rounded before they are
     * passed on.
     */
    public static void cutVideo(String path, String parent, String child,
                                final long startTime, final long endTime,
                                final FunctionResultListener listener) {
        // Rejects reversed bounds and any span shorter than 1000. Equal bounds fail too, because
        // their difference is 0.
        if (startTime > endTime || (endTime - startTime) < 1000) {
            Log.e("DS-FunctionWrapper", "error duration:" + startTime + ", " + endTime);
            if (listener != null) {
                listener.onError("error duration:" + startTime + ", " + endTime);
            }
            return;
        }
        // The input must be a non-empty path to an existing file; the checks run in order, so a
        // bad duration is reported before a missing file.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Log.e("DS-FunctionWrapper", "file not exists:" + path);
            if (listener != null) {
                listener.onError("file not exists:" + path);
            }
            return;
        }
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(child)) {
            Log.e("DS-FunctionWrapper", "dest empty: parent=" + parent + ", child=" + child);
            if (listener != null) {
                listener.onError("dest empty: parent=" + parent + ", child=" + child);
            }
            return;
        }
        // The directory is created before the existence check below, so a later cut into it can
        // find the cached file.
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Plain string concatenation with no separator added, so parent must already end with one
        // for the file to land inside that directory.
        final String outPath = parent + child;
        final File file = new File(outPath);
        // An existing output is treated as a finished cut: success is reported at once and ffmpeg
        // is not run, even if the file came from different bounds.
        if (file.exists()) {
            if (listener != null) {
                listener.onSuccess(outPath);
            }
            return;
        }

        // Expected length used as the progress denominator. Example: startTime 1500 and endTime
        // 4200 give duration 2700, which is sent as start Math.round(1.5f) = 2 and length
        // Math.round(2.7f) = 3.
        final long duration = endTime - startTime;
        // Only the input path goes through replaceBlackSpace; outPath is passed as built.
        boolean result = FFmpegManager.getInstance().cutVideo(FileUtils.replaceBlackSpace(path), outPath,
                Math.round(startTime / 1000f), Math.round(duration / 1000f),
                new FFmpegExecuteResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        if (listener != null) {
                            listener.onSuccess(outPath);
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        if (listener != null) {
                            long progress = getProgress(message);
                            // Lines without a parsable time give 0 and are ignored, so the
                            // listener only hears about real advances.
                            if (progress > 0) {
                                // Percentage of the expected length, e.g. progress 1350 against
                                // duration 2700 gives 50. Anything at or above 100 is held at 99,
                                // so completion is signalled only through onSuccess.
                                int p = Math.round(progress * 100f / duration);
                                if (p >= 100) {
                                    p = 99;
                                }
                                listener.onProgress(p, "正在剪辑中，已处理视频长度：" +
                                        Utils.formatDateTime(progress));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            // The error text is the output path, not ffmpeg's message.
                            listener.onError(outPath);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
        // A false return from the manager means the job was not started through this handler, so
        // no callback will follow; the listener is told here instead.
        if (!result){
            if (listener != null) {
                listener.onError("ffmpeg err");
            }
        }
    }

    /**
     * 视频变速
     * @param oldPath
     * @param newPath
     * @param speed
     * @param listener
     */
    public static void changeSpeed(final String oldPath, final String newPath,
                                   final float speed, final boolean keepAudio,
                                    final FunctionResultListener listener) {
        // Checks run in order: the input must exist before the speed is looked at.
        if (TextUtils.isEmpty(oldPath) || !new File(oldPath).exists()) {
            Log.e("DS-FunctionWrapper", "file not exists:" + oldPath);
            if (listener != null) {
                listener.onError("file not exists:" + oldPath);
            }
            return;
        }

        // Accepted speeds run from 0.25 to 4 inclusive; anything outside is reported and nothing
        // is started.
        if (speed < 0.25f || speed > 4){
            Log.e("DS-FunctionWrapper", "err speed:" + speed);
            if (listener != null) {
                listener.onError("err speed:" + speed);
            }
            return;
        }

        File dir = new File(newPath).getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        // The output is expected to last the source length divided by speed. For example, a source
        // of 10000 at speed 2 gives 5000 and at speed 0.5 gives 20000. This becomes the
        // denominator for the progress percentage.
        final long duration = Math.round(Utils.getMediaDuration(oldPath) / speed);
        boolean result = FFmpegManager.getInstance().changeSpeed(oldPath, newPath, speed, keepAudio,
                new FFmpegExecuteResponseHandler() {
            @Override
            public void onSuccess(String message) {
                if (listener != null) {
                    listener.onSuccess(newPath);
                }
            }

            @Override
            public void onProgress(String message) {
                // Progress is parsed before the listener check here, so each line is logged by
                // getProgress even with no listener.
                long progress = getProgress(message);
                if (progress <= 0){
                    return;
                }
                // Same percentage rule as the cut: progress 2500 against an expected 5000 gives
                // 50, and values at or above 100 become 99.
                int p = Math.round(progress * 100f / duration);
                if (p >= 100) {
                    p = 99;
                }
                if (listener != null) {
                    listener.onProgress(p, "正在转码中，已处理视频长度：" +
                            Utils.formatDateTime(progress));
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // As with the other video jobs, failure reports the output path rather than
                    // the ffmpeg message.
                    listener.onError(newPath);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
        if (!result){
            if (listener != null) {
                listener.onError("ffmpeg err");
            }
        }
    }

    /**
     * 视频倒序
     * @param oldPath
     * @param newPath
     * @param listener
     */
    public static void reverseVideo(final String oldPath, final String newPath, boolean reverseAudio,
                                    final FunctionResultListener listener) {
        // Only the input is validated; newPath is used as given.
        if (TextUtils.isEmpty(oldPath) || !new File(oldPath).exists()) {
            Log.e("DS-FunctionWrapper", "file not exists:" + oldPath);
            if (listener != null) {
                listener.onError("file not exists:" + oldPath);
            }
            return;
        }

        File dir = new File(newPath).getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        // Reversing keeps the length, so the source duration is the progress denominator as is.
        final long duration = Utils.getMediaDuration(oldPath);
        boolean result = FFmpegManager.getInstance().reverseVideo(oldPath, newPath, reverseAudio,
                new FFmpegExecuteResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        if (listener != null) {
                            listener.onSuccess(newPath);
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        long progress = getProgress(message);
                        if (progress <= 0){
                            return;
                        }
                        // Progress values beyond the source length are dropped instead of being
                        // shown as 99.
                        if (progress > duration){
                            return;
                        }
                        // Example: progress 3000 of duration 12000 gives 25.
                        int p = Math.round(progress * 100f / duration);
                        if (p >= 100) {
                            p = 99;
                        }
                        if (listener != null) {
                            listener.onProgress(p, "正在转码中，已处理视频长度：" +
                                    Utils.formatDateTime(progress));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.onError(newPath);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
        if (!result){
            if (listener != null) {
                listener.onError("ffmpeg err");
            }
        }
    }

    /**
     * Overlays the image at logoPath on the video and writes waterMarkPath. Progress is measured
     * against the source video's duration.
     */
    public static void addWaterMark(final String videoPath, String logoPath,
                                    final String waterMarkPath,
                                    final FunctionResultListener listener){
        // Empty paths and a missing video share one "params err" message; a missing logo gets its
        // own message below.
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(logoPath)
                || !new File(videoPath).exists()){
            Log.e(TAG, "params err");
            if (listener != null) {
                listener.onError("params err");
            }
            return;
        }
        File mark = new File(logoPath);
        if (!mark.exists()){
            Log.e(TAG, "logo not exists:" + logoPath);
            if (listener != null) {
                listener.onError("logo not exists:" + logoPath);
            }
            return;
        }

        File dir = new File(waterMarkPath).getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        // The watermarked output keeps the source length, so the source duration is the progress
        // denominator.
        final long duration = Utils.getMediaDuration(videoPath);
        // The video and logo paths go through replaceBlackSpace; waterMarkPath is passed
        // unchanged.
        boolean state = FFmpegManager.getInstance().addWaterMark(FileUtils.replaceBlackSpace(videoPath),
                FileUtils.replaceBlackSpace(logoPath), waterMarkPath, new FFmpegExecuteResponseHandler() {
            @Override
            public void onSuccess(String message) {
                if (listener != null){
                    listener.onSuccess(waterMarkPath);
                }
            }

            @Override
            public void onProgress(String message) {
                long progress = getProgress(message);
                if (progress <= 0){
                    return;
                }
                // Example: progress 4000 of duration 8000 gives 50, and values at or above 100 are
                // held at 99.
                int p = Math.round(progress * 100f / duration);
                if (p >= 100){
                    p = 99;
                }

                if (listener != null){
                    listener.onProgress(p, "正在添加水印中，已处理视频长度：" +
                            Utils.formatDateTime(progress));
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null){
                    listener.onError(waterMarkPath);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
        if (!state){
            if (listener != null){
                listener.onError("ffmpeg start err");
            }
        }
    }

    /**
     * Pulls the elapsed-time field out of one ffmpeg progress line and converts it with
     * Utils.formatDataTime. It returns 0 for empty lines or lines without both markers, and every
     * caller skips values of 0 or less.
     */
    private static long getProgress(String message){
        Log.d("DS-FunctionWrapper", "onProgress: " + message);
        if (!TextUtils.isEmpty(message)){
            String timeKey = "time=";
            String bitrateKey = "bitrate=";
            // Only the first "time=" and the first "bitrate=" are used.
            int timeIndex = message.indexOf(timeKey);
            int bitrateIndex = message.indexOf(bitrateKey);

            // The value is read only when "bitrate=" comes after "time=". The text between them,
            // for example the part between "time=" and "bitrate=" in "size= 512kB time=00:00:05.00
            // bitrate= 838kbits/s", is handed to formatDataTime as is, trailing space included.
            if (timeIndex >= 0 && bitrateIndex > timeIndex){
                return Utils.formatDataTime(message.substring(timeIndex + timeKey.length(), bitrateIndex));
            }
        }
        return 0;
    }

    /**
     * Crops the video to the width by height region at offset x, y and writes newPath. Nothing is
     * checked here beyond creating the parent directory, so bad paths surface only through
     * onFailure or a false return.
     */
    public static void cropVideo(String videoPath, String newPath, int width, int height, int x, int y,
                                 final FunctionResultListener listener) {
        // The parent directory of newPath is created so ffmpeg can write the output file.
        File dir = new File(newPath).getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        boolean state = FFmpegManager.getInstance().cropVideo(videoPath, newPath, width, height, x, y,
                new FFmpegExecuteResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String message) {
                if (listener != null) {
                    // On success the listener gets newPath.
                    listener.onSuccess(newPath);
                }
            }

            @Override
            public void onProgress(String message) {
                if (listener != null) {
                    long progress = getProgress(message);
                    if (progress > 0) {
                        int p = Math.round(progress * 100f / progress);
                        if (p >= 100) {
                            p = 99;
                        }
                        listener.onProgress(p, "正在添加水印中，已处理视频长度：" +
                                Utils.formatDateTime(progress));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // Failure reports newPath as the error text.
                    listener.onError(newPath);
                }

            }
        });

        // A false return is reported as "ffmpeg start err", and no handler callback is expected
        // after it.
        if (!state){
            if (listener != null) {
                listener.onError("ffmpeg start err");
            }
        }
    }

    /**
     * image file to jpeg file
     * @param path
     * @param newPath
     * @param listener
     */
    public static void toJpegFile(String path, String newPath,
                                  final FunctionResultListener listener) {
        File dir = new File(newPath).getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        boolean state = FFmpegManager.getInstance().toJpegFile(path, newPath,
                new FFmpegExecuteResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String message) {
                        if (listener != null) {
                            // The success value is ffmpeg's message, not newPath as in the other
                            // methods.
                            listener.onSuccess(message);
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        if (listener != null) {
                            // No percentage is computed here; each raw progress line is forwarded
                            // with a fixed value of 0.
                            listener.onProgress(0, message);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            // The error text is ffmpeg's own failure message.
                            listener.onError(message);
                        }
                    }
                });

        if (!state){
            if (listener != null) {
                listener.onError("ffmpeg start err");
            }
        }
    }

    /**
     * generate a gif image
     * @param path:image dir
     * @param newPath
     * @param listener
     */
    public static void toGif(String path, String child, String newPath,
                                  final FunctionResultListener listener) {
        File dir = new File(newPath).getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        boolean state = FFmpegManager.getInstance().toGif(path, child, newPath,
                new FFmpegExecuteResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String message) {
                        if (listener != null) {
                            // Unlike toJpegFile, success reports newPath, not ffmpeg's message.
                            listener.onSuccess(newPath);
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        if (listener != null) {
                            listener.onProgress(0, message);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            // Failure reports newPath as the error text.
                            listener.onError(newPath);
                        }
                    }
                });

        // When the manager returns false, the listener gets "ffmpeg start err" right away.
        if (!state){
            if (listener != null) {
                listener.onError("ffmpeg start err");
            }
        }
    }
}
