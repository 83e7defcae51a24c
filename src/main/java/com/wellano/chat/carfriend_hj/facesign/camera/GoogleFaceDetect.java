/*
 * Forwards each face-detection result from the camera to a Handler, so the faces are handled on
 * that handler's thread; the context argument is not kept.
 */
package com.wellano.chat.carfriend_hj.facesign.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 相机自带的人脸检测：每次检测结果以 what=0、obj=Camera.Face[] 发给 handler
 */
public class GoogleFaceDetect implements Camera.FaceDetectionListener {

    private final Handler mHandler;

    public GoogleFaceDetect(Context context, Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        mHandler.obtainMessage(0, faces).sendToTarget();
    }
}
