/*
 * Callback contract reporting success, numeric progress with a message, or an error.
 */
package com.dranevo.gifdazzle.utils.ffmpeg;

public interface FunctionResultListener {
    void onSuccess(String message);

    void onProgress(int value, String message);

    void onError(String message);
}
