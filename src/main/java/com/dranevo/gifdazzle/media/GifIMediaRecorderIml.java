/*
 * Contract for the recorder, plus callbacks for elapsed-progress ticks and the finished file path.
 */
package com.dranevo.gifdazzle.media;

import android.hardware.Camera;

public interface GifIMediaRecorderIml {

    void startPreview();

    void setOutPutPath(String outputPath);

    Camera getCamera();

    interface RecProcessCalback{
        void recProcess(int process);
    }

    interface RecEndCallback{
        void recEnd(String path);
    }


}
