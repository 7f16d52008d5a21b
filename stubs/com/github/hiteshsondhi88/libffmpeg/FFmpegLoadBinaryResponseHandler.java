// Stand-in for the libffmpeg Android library: callbacks of FFmpeg.loadBinary, delivered on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onFailure();

    void onSuccess();

    void onFinish();
}
