// Stand-in for com.marvhong.videoeffect's filter type enum (served by no package registry).
package com.marvhong.videoeffect.helper;

/**
 * Stand-in for the video-effect library's filter type enum: each type carries the ffmpeg colour
 * filter that renders it (null for NONE, which leaves the frames as they are).
 */
public enum MagicFilterType {
    NONE(null),
    GRAYSCALE("hue=s=0"),
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"),
    WARM("colorbalance=rs=.3:gs=.05:bs=-.3:rm=.2:bm=-.2"),
    COOL("colorbalance=rs=-.3:bs=.3:rm=-.2:bm=.2"),
    INVERT("negate");

    private final String ffmpegFilter;

    MagicFilterType(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    public String getFfmpegFilter() {
        return ffmpegFilter;
    }
}
