/*
 * Loads the ffmpeg binary once through a lazily created singleton and turns editing requests (cut,
 * speed change, reverse, crop, watermark, audio mixing, image and GIF conversion) into ffmpeg
 * argument arrays. The private constructor starts the binary load, and its callbacks record the
 * outcome in the static status. Every public operation checks status first and returns false
 * unless it is 0. Each command is built as one string and split on single spaces, so no path or
 * value may contain a space. Results reach the caller only through the passed handler; the boolean
 * return does not report success, because execute failures are caught and printed.
 */
package com.dranevo.gifdazzle.utils.ffmpeg;

import android.util.Log;

import com.dranevo.gifdazzle.ui.GifApp;
import com.dranevo.gifdazzle.utils.FileUtils;
import com.dranevo.gifdazzle.utils.Utils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.util.Locale;

public class FFmpegManager {

    private static final String TAG = "FFmpegManager";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * manager to another thread.
     */
    private static volatile FFmpegManager instance;

    private FFmpegManager() {
        //TODO 在 Application 初始化就开始执行.

        try {
            ffmpeg = FFmpeg.getInstance(GifApp.getAppContext());
            // The handler below reports the load result: onSuccess and onFailure write status,
            // while onStart and onFinish only log.
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d(TAG, "onStart");
                }

                @Override
                public void onFailure() {
                    Log.d(TAG, "onFailure !!");
                    //TODO 这个地方一定要提示用户.ffmpeg 初始化错误.
                    status = -1;
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess !!!");
                    status = 0;
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish");
                }

            });
        } catch (FFmpegNotSupportedException e) {
            // An unsupported device lands here, setting status to -2 so every operation returns
            // false.
            Log.e(TAG, "FFMPEG not support");
            // Handle if FFmpeg is not supported by device
            status = -2;
            e.printStackTrace();
        }

    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two threads that both saw null from constructing twice and
     * loading the binary twice.
     */
    public static FFmpegManager getInstance() {
        if (instance == null) {
            synchronized (FFmpegManager.class) {
                if (instance == null) {
                    instance = new FFmpegManager();
                }
            }
        }
        return instance;
    }

    // ffmpeg 必须的可执行文件
    private FFmpeg ffmpeg;

    //初始化状态,-2 不支持,-1 初始化失败,0 可用
    private static int status;

    /**
     * Only the value 0, set by a successful load, counts as ready; -1 and -2 both make every
     * operation return false.
     */
    private boolean isFFmpegReady() {
        return status == 0;
    }

    /**
     * 裁切视频
     *
     * @param inputVideoPath
     * @param outputPath
     * @param startCut
     * @param duration
     */
    public boolean cutVideo(String inputVideoPath, String outputPath, long startCut, long duration, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }
        // Options before -i apply to the input: -ss seeks to startCut and -t limits reading to
        // duration, both appended as plain integers that ffmpeg reads as seconds. With startCut 3
        // and duration 5 the arguments are -y -ss 3 -t 5 -accurate_seek -i <in> -vcodec copy
        // -acodec copy <out>.
        StringBuilder cmd = new StringBuilder();
        cmd.append("-y");
        cmd.append(" -ss ");
        cmd.append(startCut);
        cmd.append(" -t ");
        cmd.append(duration);
        cmd.append(" -accurate_seek");
        cmd.append(" -i ");
        cmd.append(inputVideoPath);
        // Stream copy avoids re-encoding, so the output keeps the source codecs.
        cmd.append(" -vcodec copy");
        cmd.append(" -acodec copy");
        cmd.append(" ");
        cmd.append(outputPath);

        Log.d(TAG, "cutVideo cmd:" + cmd.toString());
        try {
            // Any exception from execute, including a command already running, is only printed,
            // and true is still returned.
            ffmpeg.execute(cmd.toString().split(" "), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 改变视频的播放速度
     *
     * @param videoPath
     * @param outputPath
     * @param speed        倍率1.0f 正常 大于 1.0 加速 小于 1倍减慢
     * @param keepAudio: 是否保留视频原始音频
     * @return
     */
    public boolean changeSpeed(String videoPath, String outputPath, float speed, boolean keepAudio, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }

        StringBuilder cmd = new StringBuilder();
        cmd.append("-y");
        cmd.append(" -i ");
        cmd.append(videoPath);

        // atempo is split into two chained stages outside 0.5..2: speed 4 gives
        // atempo=2.0,atempo=2.0 and speed 0.25 gives atempo=0.5,atempo=0.5, so the product of the
        // stages equals speed.
        String filterMultiAudio = "atempo=" + speed;
        if (speed < 0.5f) {
            filterMultiAudio = "atempo=0.5,atempo=" + speed / 0.5f;
        } else if (speed > 2f) {
            filterMultiAudio = "atempo=2.0,atempo=" + speed / 2.0f;
        }

        // The audio branch is taken only when the file has an audio track and keepAudio is set;
        // otherwise -an drops audio entirely.
        if (Utils.hasAudioTrack(videoPath) && keepAudio) {
            cmd.append(" -filter_complex");
            // Video timestamps are multiplied by 1/speed: speed 2 gives setpts=0.5*PTS, halving
            // the duration.
            cmd.append(" [0:v]setpts=");
            cmd.append(1f / speed);
            cmd.append("*PTS[v];");
            cmd.append("[0:a]");
            cmd.append(filterMultiAudio);
            cmd.append("[a]");
            // Both labelled filter outputs are mapped explicitly, because labelled filter_complex
            // outputs are not selected automatically.
            cmd.append(" -map [v] -map [a]");
        } else {
            cmd.append(" -filter_complex");
            cmd.append(" [0:v]setpts=");
            cmd.append(1f / speed);
            cmd.append("*PTS");
            cmd.append(" -an");
        }
        // The trailing space separates the preset value from outputPath when the string is split.
        cmd.append(" -preset superfast ");
        cmd.append(outputPath);

        Log.d(TAG, "changeSpeed cmd:" + cmd.toString());
        try {
            ffmpeg.execute(cmd.toString().split(" "), handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 倒放视频
     *
     * @param videoPath
     * @param outputPath
     * @param reverseAudio: 是否倒放音频
     * @return
     */
    public boolean reverseVideo(String videoPath, String outputPath, boolean reverseAudio, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }

        StringBuilder cmd = new StringBuilder();
        cmd.append("-y");
        cmd.append(" -i ");
        cmd.append(videoPath);
        // The filter graph that follows contains no spaces, so it survives the split as a single
        // argument.
        cmd.append(" -filter_complex ");
        boolean hasAudioTrack = Utils.hasAudioTrack(videoPath);
        String filter = "";

        if (hasAudioTrack && reverseAudio) {
            filter = filter + "[0:v]reverse[v];[0:a]areverse[a]";
        } else {
            filter = filter + "[0:v]reverse[v]";
        }

        cmd.append(filter);
        // There are three mappings: reversed video with reversed audio; reversed video with the
        // untouched original audio (0:a) when audio exists but reverseAudio is false; or video
        // alone when the file has no audio track.
        if (hasAudioTrack && reverseAudio) {
            cmd.append(" -map [v] -map [a]");
        } else if (hasAudioTrack) {
            cmd.append(" -map [v] -map 0:a");
        } else {
            cmd.append(" -map [v]");
        }

        cmd.append(" -preset ");
        cmd.append("superfast ");
        cmd.append(outputPath);

        Log.d(TAG, "reverseVideo cmd:" + cmd.toString());
        try {
            ffmpeg.execute(cmd.toString().split(" "), handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean cropVideo(String videoPath, String outputPath, int cropWidth, int cropHeight, int x, int y, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }
        // Locale.US keeps the digits ASCII whatever the device locale. Width 320, height 240, x 10
        // and y 20 give crop=320:240:10:20, a 320x240 window whose top-left corner is at (10, 20).
        String cropFilter = String.format(Locale.US, "crop=%d:%d:%d:%d", cropWidth, cropHeight, x, y);
        final StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("-i ");
        cmdBuilder.append(videoPath);
        cmdBuilder.append(" -vf ");
        cmdBuilder.append(cropFilter);
        cmdBuilder.append(" -acodec");
        cmdBuilder.append(" copy");
        // 3 * 1024 appends 3072, so the video bitrate is 3072k; audio is copied unchanged.
        cmdBuilder.append(" -b:v ");
        cmdBuilder.append(3 * 1024);
        cmdBuilder.append("k");
        cmdBuilder.append(" -y ");
        cmdBuilder.append(outputPath); //这里都是需要输出地址的

        try {
            // Any Throwable from execute is caught and printed, so the return value stays true.
            ffmpeg.execute(cmdBuilder.toString().split(" "), handler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean toGIF(String videoPath, String outputPath, long startCutTime, long cutDuration, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }


        File gif = new File(outputPath);
        // The palette path is fixed under FileUtils.gifDazzlePath, so overlapping toGIF calls
        // share the same file.
        final String tempFile = FileUtils.gifDazzlePath +"palette.png";

        StringBuilder gifCmd1 = new StringBuilder();

        gifCmd1.append("-v warning");
        gifCmd1.append(" -ss ");
        gifCmd1.append(startCutTime);
        gifCmd1.append(" -t ");
        gifCmd1.append(cutDuration);
        gifCmd1.append(" -i ");
        gifCmd1.append(videoPath);
        // First pass: sample at 10 fps, scale to width 320 with height -1 keeping the aspect
        // ratio, and let palettegen compute a palette image for that clip.
        gifCmd1.append(" -r 10 -vf fps=10,scale=320:-1:flags=lanczos,palettegen");
        gifCmd1.append(" -y");
        gifCmd1.append(" ");
        gifCmd1.append(tempFile);
        Log.d(TAG, "toGIF Palette cmd:" + gifCmd1.toString());
        try {
            // This internal handler owns the palette pass. The caller's handler is not told about
            // it and receives callbacks only from the second pass.
            ffmpeg.execute(gifCmd1.toString().split(" "), new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Log.d(TAG, "toGIF Palette cmd onSuccess");
                }

                @Override
                public void onProgress(String message) {

                }

                @Override
                public void onFailure(String message) {
                    Log.d(TAG, "toGIF Palette cmd onFailure");
                }

                @Override
                public void onStart() {

                }

                // The GIF pass is started from onFinish rather than onSuccess, so it is attempted
                // even after a failed palette pass. startCutTime, cutDuration, videoPath and
                // handler are captured from the enclosing call.
                @Override
                public void onFinish() {
                    StringBuilder gifCmd = new StringBuilder();
                    gifCmd.append("-v warning");
                    gifCmd.append(" -ss ");
                    gifCmd.append(startCutTime);
                    gifCmd.append(" -t ");
                    gifCmd.append(cutDuration);
                    gifCmd.append(" -i ");
                    gifCmd.append(videoPath);
                    gifCmd.append(" -i ");
                    gifCmd.append(tempFile);
                    // The second input (index 1) is the palette; the same fps and scale chain
                    // produces [x], which paletteuse renders using the palette's colours.
                    gifCmd.append(" -r 10 -lavfi fps=10,scale=320:-1:flags=lanczos[x];[x][1:v]paletteuse");
                    gifCmd.append(" -y");
                    gifCmd.append(" ");
                    gifCmd.append(outputPath);

                    Log.i(TAG, "toGIF generate cmd:" + gifCmd.toString());
                    gifCmd.toString().split(" ");

                    try {
                        ffmpeg.execute(gifCmd.toString().split(" "), handler);
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 对视频添加水印
     *
     * @param videoPath
     * @param waterPath
     * @param waterOutputPath
     * @param handler
     * @return
     */
    public boolean addWaterMark(String videoPath, String waterPath, String waterOutputPath, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }

        final StringBuilder cmdBuilder = new StringBuilder();

        cmdBuilder.append("-y");
        cmdBuilder.append(" -i ");
        cmdBuilder.append(videoPath);
        cmdBuilder.append(" -i ");
        cmdBuilder.append(waterPath);

        // overlay=0:0 draws the second input (waterPath) over the first, with its top-left corner
        // at the video's top-left corner.
        cmdBuilder.append(" -filter_complex overlay=0:0");

        // Video is re-encoded with libx264 baseline at 3000k with a keyframe interval of 25
        // frames, and -f mp4 forces the MP4 container regardless of the output path's extension.
        cmdBuilder.append(" -vcodec libx264 -profile:v baseline -preset ultrafast -b:v 3000k -g 25 -f mp4");
        cmdBuilder.append(" ");
        cmdBuilder.append(waterOutputPath);

        Log.i(TAG, "addWaterMark cmd:" + cmdBuilder.toString());
        try {
            ffmpeg.execute(cmdBuilder.toString().split(" "), handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 添加音频 + 原视频
     *
     * @param videoPath
     * @param musicPath
     * @param destVideoPath
     * @param handler
     * @return
     */
    public boolean addAudio(String videoPath, String musicPath, String destVideoPath, float originVolume, float bgmVolume, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }
        final StringBuilder cmdBuilder = new StringBuilder();

        boolean hasAudioTrack = Utils.hasAudioTrack(videoPath);

        // When the video has no audio track, the music becomes the soundtrack. -ss 0 -t, placed
        // before the second -i, trims the music input to the video's duration, and both streams
        // are copied.
        if (!hasAudioTrack){
            cmdBuilder.append("-y");
            cmdBuilder.append(" -i ");
            cmdBuilder.append(videoPath);
            cmdBuilder.append(" -ss 0 -t ");//裁切音频与视频长度一致.
            cmdBuilder.append(Utils.formatDateTime(Utils.getMediaDuration(videoPath)));
            cmdBuilder.append(" -i ");
            cmdBuilder.append(musicPath);
            cmdBuilder.append(" -acodec copy -vcodec copy ");
            cmdBuilder.append(destVideoPath);
        } else {
            cmdBuilder.append("-y");
            cmdBuilder.append(" -i ");
            cmdBuilder.append(videoPath);//原始视频
            cmdBuilder.append(" -i ");
            cmdBuilder.append(musicPath);//音乐
            cmdBuilder.append(" -filter_complex ");
            // Both audio streams are converted to float planar 44.1 kHz stereo so amix receives
            // matching formats, then scaled by their volume factors. originVolume 1.0 and
            // bgmVolume 0.5 give volume=1.0 and volume=0.5.
            cmdBuilder.append("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=");
            cmdBuilder.append(originVolume);
            cmdBuilder.append("[a0];");
            cmdBuilder.append("[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=");
            cmdBuilder.append(bgmVolume);
            cmdBuilder.append("[a1];");
            // duration=first ends the mix when the original audio ends, so a longer music track is
            // cut to that length.
            cmdBuilder.append("[a0][a1]amix=inputs=2:duration=first[aout]");
            // Only the mixed audio and the first video stream are written; the video is copied,
            // not re-encoded.
            cmdBuilder.append(" -map [aout] -ac 2 -c:v copy -map 0:v:0");
            cmdBuilder.append(" ");
            cmdBuilder.append(destVideoPath);
        }

        Log.e(TAG, "addAudio cmd:" + cmdBuilder.toString());
        try {
            ffmpeg.execute(cmdBuilder.toString().split(" "), handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean toJpegFile(String inputPath, String outputPath, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }

        final StringBuilder cmdBuilder = new StringBuilder();
        // Unlike the video edits, no -y is passed; the output format is taken from the extension
        // of outputPath.
        cmdBuilder.append("-i");
        cmdBuilder.append(" ");
        cmdBuilder.append(inputPath);
        cmdBuilder.append(" ");
        cmdBuilder.append("-s 320*480");
        cmdBuilder.append(" ");
        cmdBuilder.append(outputPath);

        try {
            ffmpeg.execute(cmdBuilder.toString().split(" "), handler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }


    public boolean toGif(String folder, String fileName, String gifOutputPath, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }
        final StringBuilder cmdBuilder = new StringBuilder();
        // image2 reads an image sequence at 5 frames per second. With folder /a and fileName
        // img%03d.jpg the input becomes /a/img%03d.jpg, matching img001.jpg, img002.jpg and so on.
        cmdBuilder.append("-f");
        cmdBuilder.append(" ");
        cmdBuilder.append("image2");
        cmdBuilder.append(" ");
        cmdBuilder.append("-framerate");
        cmdBuilder.append(" ");
        cmdBuilder.append("5");
        cmdBuilder.append(" ");
        cmdBuilder.append("-i");
        cmdBuilder.append(" ");
        cmdBuilder.append(folder + "/" + fileName);
        cmdBuilder.append(" ");
        cmdBuilder.append(gifOutputPath);
        try {
            ffmpeg.execute(cmdBuilder.toString().split(" "), handler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean extractFrames(String inputPath, String outputPath, FFmpegExecuteResponseHandler handler) {
        if (!isFFmpegReady()) {
            return false;
        }

        final StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("-i");
        cmdBuilder.append(" ");
        cmdBuilder.append(inputPath);
        cmdBuilder.append(" ");
        // -r 15 writes 15 frames per second of video, each as a separate image file via image2, so
        // outputPath needs a numbered pattern such as frame%03d.jpg.
        cmdBuilder.append("-r 15");
        cmdBuilder.append(" ");
        cmdBuilder.append("-s 320*480 -f image2");
        cmdBuilder.append(" ");
        cmdBuilder.append(outputPath);

        try {
            ffmpeg.execute(cmdBuilder.toString().split(" "), handler);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

}
