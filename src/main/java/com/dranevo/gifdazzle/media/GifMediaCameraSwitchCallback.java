/*
 * Listener told the Camera.CameraInfo facing whenever the recorder opens or switches cameras.
 */
package com.dranevo.gifdazzle.media;

public interface GifMediaCameraSwitchCallback {

    void cameraSwitch(int cameraType);

}
