// Stand-in for com.marvhong.videoeffect's Mp4Composer (served by no package registry): renders the
// filter with the machine's ffmpeg (/usr/bin/ffmpeg) instead of GL.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.helper.MagicFilterType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the video-effect library's GL composer: renders the source video with the chosen
 * filter type into the destination file by running the machine's ffmpeg on a worker thread, and
 * reports progress (0..1), completion or failure to the Listener from that thread.
 */
public class Mp4Composer {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final String srcPath;
    private final String destPath;
    private MagicFilterType filter = MagicFilterType.NONE;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer filter(MagicFilterType filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                compose();
            }
        }, "Mp4Composer").start();
        return this;
    }

    private void compose() {
        List<String> cmd = new ArrayList<>();
        cmd.add(FFMPEG);
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(srcPath);
        if (filter != null && filter.getFfmpegFilter() != null) {
            cmd.add("-vf");
            cmd.add(filter.getFfmpegFilter());
        }
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add(destPath);
        try {
            File parent = new File(destPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            double duration = 0;
            StringBuilder tail = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    tail.append(line).append('\n');
                    if (tail.length() > 2000) {
                        tail.delete(0, tail.length() - 2000);
                    }
                    Matcher d = DURATION.matcher(line);
                    if (duration == 0 && d.find()) {
                        duration = seconds(d);
                    }
                    Matcher t = TIME.matcher(line);
                    if (duration > 0 && t.find() && listener != null) {
                        // Progress comes from ffmpeg's log text, not from encoded frames:
                        // "Duration: 00:01:30.00" gives 90 s, and a later "time=00:00:45.00" then
                        // reports 0.5.
                        listener.onProgress(Math.min(1d, seconds(t) / duration));
                    }
                }
            }
            int exit = process.waitFor();
            if (exit != 0 || !new File(destPath).exists()) {
                throw new IOException("ffmpeg exit " + exit + ": " + tail);
            }
            if (listener != null) {
                listener.onCompleted(destPath);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
    }

    public interface Listener {
        void onProgress(double progress);

        void onCompleted(String destPath);

        void onCanceled();

        void onFailed(Exception exception);
    }
}
