// Stand-in for the libffmpeg Android library: callbacks of FFmpeg.execute, delivered on the main thread
// in the order onStart, onProgress (one per output line), onSuccess or onFailure, onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {

    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
