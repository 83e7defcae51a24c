/*
 * Holds the single camera for the process and tracks two separate conditions: whether a camera is
 * open (mCamera) and whether a preview surface exists (mHolder). Preview starts when both hold,
 * whichever arrives second. isPreviewing stops the preview from starting twice and allows a
 * picture only while previewing. doTakePicture writes the JPEG to the cache and reports to the one
 * OnPicTake listener. doStopCamera releases the device so other apps can use it.
 */
package com.wellano.chat.carfriend_hj.facesign.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 相机（android.hardware.Camera）：打开、竖屏预览、拍照存到 缓存目录/HaidianPic/文件名。
 * 预览开始时回调 OnPicTake.onPreview，照片存好后回调 afterSave。
 */
public class CameraInterface {

    private static final String TAG = "CameraInterface";
    private static CameraInterface mCameraInterface;

    private final Context mContext;
    private Camera mCamera;
    /**
     * Id of the camera last opened, needed to read its orientation when the preview starts.
     */
    private int mCameraId;
    /**
     * Kept even while no camera is open, so doOpenCamera can start the preview on a surface that
     * appeared first.
     */
    private SurfaceHolder mHolder;
    private boolean isPreviewing;
    private OnPicTake mPicTake;

    /**
     * 相机打开后的回调
     */
    public interface OnCameraOpened {
        void cameraOpened();
    }

    private CameraInterface(Context context) {
        // The singleton keeps only the application context, so it holds on to no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized CameraInterface getInstance(Context context) {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface(context);
        }
        return mCameraInterface;
    }

    public void setPicListenter(OnPicTake picTake) {
        mPicTake = picTake;
    }

    /**
     * 打开相机，cameraId 1 为前置；预览画面已有时随即开始预览
     */
    public void doOpenCamera(OnCameraOpened callback, int cameraId) {
        try {
            // Camera.open throws RuntimeException when the camera is busy or missing; nothing
            // changes then and the callback is not called. Each successful open replaces mCamera,
            // so callers check cameraOpend() first.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "doOpenCamera: " + e.toString());
            return;
        }
        mCameraId = cameraId;
        if (callback != null) {
            callback.cameraOpened();
        }
        if (mHolder != null) {
            doStartPreview(mHolder);
        }
    }

    /**
     * 预览画面（CameraSurfaceView）就绪时调用
     */
    public void doStartPreview(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera == null || isPreviewing) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            Camera.Parameters parameters = mCamera.getParameters();
            // setRotation makes the saved JPEG carry the sensor orientation. The display angle is
            // mirrored for the front camera, so a front sensor at 270 shows at 90, and a back
            // sensor at 90 shows at 90.
            parameters.setRotation(info.orientation);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation) % 360 : info.orientation);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            isPreviewing = true;
            if (mPicTake != null) {
                mPicTake.onPreview();
            }
        } catch (Exception e) {
            Log.e(TAG, "doStartPreview: " + e.toString());
        }
    }

    /**
     * 预览画面销毁时调用
     */
    public void doStopPreview() {
        // Clearing the holder stops a later doOpenCamera from starting a preview on a destroyed
        // surface.
        mHolder = null;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        isPreviewing = false;
    }

    /**
     * 拍照后重新预览
     */
    public void reStartPreview() {
        // Reuses the preview display set earlier and does not call onPreview again.
        if (mCamera != null && !isPreviewing) {
            mCamera.startPreview();
            isPreviewing = true;
        }
    }

    public void doTakePicture(final String name) {
        if (mCamera == null || !isPreviewing) {
            return;
        }
        // The camera stops its preview when it takes a picture, so the flag is cleared first. It
        // stays false until reStartPreview or a new doStartPreview.
        isPreviewing = false;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (mPicTake != null) {
                    mPicTake.afterPicTake();
                }
                File dir = new File(mContext.getCacheDir(), "HaidianPic");
                dir.mkdirs();
                try {
                    // A file with the same name is overwritten, so each student keeps one photo in
                    // the cache.
                    FileOutputStream out = new FileOutputStream(new File(dir, name));
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doTakePicture: " + e.toString());
                    return;
                }
                // afterSave runs only when the file was written, while afterPicTake has already
                // run before the write.
                if (mPicTake != null) {
                    mPicTake.afterSave();
                }
            }
        });
    }

    public boolean cameraOpend() {
        return mCamera != null;
    }

    public Camera.Parameters getCameraParams() {
        return mCamera == null ? null : mCamera.getParameters();
    }

    public Camera getCameraDevice() {
        return mCamera;
    }

    public void doStopCamera() {
        if (mCamera != null) {
            // Clears face detection, stops the preview and releases the device. mHolder is kept,
            // so the next doOpenCamera restarts the preview on the same surface if it still
            // exists.
            mCamera.setFaceDetectionListener(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        isPreviewing = false;
    }
}
