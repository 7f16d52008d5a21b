// Stand-in for the libffmpeg Android library, whose bundled binaries only run on Android devices:
// runs the machine's own ffmpeg executable (Debian's package, /usr/bin/ffmpeg) with the same
// arguments, one command at a time, and reports through the handlers on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared instance, and getInstance ignores the Context. execute puts the found
 * executable path before the arguments, reads ffmpeg's merged output on a new thread, posts one
 * onProgress per line, and ends with onSuccess or onFailure carrying the whole output.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String binary;
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Unlike the library, which installs its bundled binary for the device's CPU, this only
     * searches PATH and then /usr/bin/ffmpeg. It throws when neither has one, and reports a file
     * that is not executable through onFailure.
     */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        binary = findBinary();
        if (binary == null) {
            throw new FFmpegNotSupportedException("ffmpeg executable not found");
        }
        final boolean ok = new File(binary).canExecute();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                if (ok) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    public synchronized void execute(String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> command = new ArrayList<>();
        command.add(binary != null ? binary : findBinary());
        for (String arg : cmd) {
            command.add(arg);
        }
        post(handler, 0, null);
        new Thread("ffmpeg") {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        post(handler, 1, line);
                    }
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e);
                }
                // Cleared before the result is delivered, so a handler may start the next command.
                running = false;
                post(handler, success ? 2 : 3, output.toString());
            }
        }.start();
    }

    private void post(final FFmpegExecuteResponseHandler handler, final int event, final String message) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 0:
                        handler.onStart();
                        break;
                    case 1:
                        handler.onProgress(message);
                        break;
                    case 2:
                        handler.onSuccess(message);
                        handler.onFinish();
                        break;
                    default:
                        handler.onFailure(message);
                        handler.onFinish();
                        break;
                }
            }
        });
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, "ffmpeg");
                if (file.isFile()) {
                    return file.getAbsolutePath();
                }
            }
        }
        File file = new File("/usr/bin/ffmpeg");
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
