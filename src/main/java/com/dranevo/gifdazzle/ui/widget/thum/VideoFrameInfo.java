package com.dranevo.gifdazzle.ui.widget.thum;

/**
 * One extracted thumbnail: the image file and the video time (ms) it was taken at.
 */
public class VideoFrameInfo {
    public String path;
    /**
     * Milliseconds into the video; stays 0 until it is set.
     */
    public long time;
}
