/*
 * Holds one mutable flag marking whether an operation has completed.
 */
package com.dranevo.gifdazzle.utils.ffmpeg;

public class FFmpegResult {
    public boolean completed = false;
}
