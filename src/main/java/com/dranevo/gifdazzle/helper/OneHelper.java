package com.dranevo.gifdazzle.helper;

import com.dranevo.gifdazzle.ui.GifApp;
import com.dranevo.gifdazzle.utils.FileNameUtils;

import java.io.File;

/**
 * Records a clip name as present in two places: an empty file under FileNameUtils.getSaveFile()
 * and a true flag in the "CLIPS" preferences kept by SpHelper.
 */
public class OneHelper {

    public static void createClipFile(String name) {
        File file = new File(FileNameUtils.getSaveFile(), name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The flag is saved even when file creation failed, because the exception above is only
        // printed.
        SpHelper.saveClips(GifApp.getAppContext(),name,true);
    }

    public static boolean hasClip(String name) {
        // The preference flag is checked first and the file only as a fallback, so either record
        // alone makes hasClip return true.
        boolean clips = SpHelper.getClips(GifApp.getAppContext(),name,false);
        if (clips)
            return clips;
        File file = new File(FileNameUtils.getSaveFile(), name);
        return file.exists();
    }
}
