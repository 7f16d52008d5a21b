// Stand-in for the libffmpeg Android library (no registry serves a build that runs here): thrown when
// a command is started while another one is still running.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
