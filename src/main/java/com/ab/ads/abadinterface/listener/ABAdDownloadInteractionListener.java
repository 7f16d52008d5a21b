/*
 * Adds file load success and failure; a failure carries a code and the file name.
 */
package com.ab.ads.abadinterface.listener;

/**
 * 带素材下载结果的交互回调
 */
public interface ABAdDownloadInteractionListener extends ABAdInteractionListener {
    void loadFileSuccessed();

    void loadFileFailed(int code, String filename);
}
