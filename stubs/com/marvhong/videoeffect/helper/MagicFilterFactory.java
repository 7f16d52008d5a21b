// Stand-in for com.marvhong.videoeffect's MagicFilterFactory (served by no package registry).
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.utils.ConfigUtils;

/**
 * Stand-in for the video-effect library's filter factory. The GL shaders are replaced by the
 * filter type itself, which Mp4Composer renders with ffmpeg.
 */
public class MagicFilterFactory {

    public static MagicFilterType getFilter() {
        return ConfigUtils.getInstance().getMagicFilterType();
    }
}
