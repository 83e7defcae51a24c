/*
 * Ties a SurfaceView's surface to the shared CameraInterface: preview starts when the surface
 * exists and stops when it is destroyed, and size changes are ignored.
 */
package com.wellano.chat.carfriend_hj.facesign.camera.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.wellano.chat.carfriend_hj.facesign.camera.CameraInterface;

/**
 * 相机预览画面：画面就绪时交给 CameraInterface 开始预览，销毁时停止预览
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera is not open yet, only the holder is remembered, and doOpenCamera starts
        // the preview later.
        CameraInterface.getInstance(getContext()).doStartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraInterface.getInstance(getContext()).doStopPreview();
    }
}
