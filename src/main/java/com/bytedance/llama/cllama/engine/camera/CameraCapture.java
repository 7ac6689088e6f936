package com.bytedance.llama.cllama.engine.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.bytedance.llama.cllama.engine.LMConstants;

import java.util.List;

/**
 * Opens a Camera1 device chosen by the configured facing, streams its preview into a
 * SurfaceTexture on the preview's texture, and tells one listener about each frame, the output
 * format and errors.
 */
public class CameraCapture implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "Llama: [CameraCapture]";

    private final Context mContext;
    private CameraCaptureConfig mConfig = new CameraCaptureConfig();
    private CameraCaptureListener mListener;
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private boolean mPreviewing;

    /**
     * effectPath names a folder of capture effects; no effects are applied.
     */
    public CameraCapture(Context context, String effectPath) {
        mContext = context;
    }

    public void addCallback(CameraCaptureListener listener) {
        mListener = listener;
    }

    public void removeCallback() {
        mListener = null;
    }

    /**
     * Used by the next openCamera.
     */
    public void setConfiguration(CameraCaptureConfig config) {
        mConfig = config;
    }

    /**
     * Returns 0, or the LOCAL_VIDEO_STREAM_ERROR_* code that is also sent to the listener: 4 when
     * no camera exists, 3 when it cannot be opened.
     */
    public int openCamera() {
        boolean back = mConfig.facing == CameraCaptureConfig.Facing.BACK;
        List<CameraCaptureDeviceInfo> cameras = CameraCaptureUtils.getAllCamerasData(back);
        if (cameras.isEmpty()) {
            return fail(LMConstants.LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND, "no camera device");
        }
        CameraCaptureDeviceInfo info = cameras.get(0);
        try {
            mCamera = Camera.open(info.cameraID);
            CameraCaptureUtils.initCameraParams(mContext, mCamera, info, false, mConfig);
        } catch (RuntimeException e) {
            releaseCamera();
            return fail(LMConstants.LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY, "open camera " + info.cameraID + ": " + e.getMessage());
        }
        int degree = CameraCaptureUtils.getDisplayOrientation(info.cameraID);
        // The sensor gives landscape images; a portrait video has them turned upright.
        boolean portrait = mConfig.orientation == CameraCaptureConfig.Orientation.PORTRAIT;
        int width = portrait ? info.cameraHeight : info.cameraWidth;
        int height = portrait ? info.cameraWidth : info.cameraHeight;
        CameraCaptureListener listener = mListener;
        if (listener != null) {
            listener.onCameraOutputFormatChanged(width, height, degree, degree / 90 % 4 + 1, mConfig.fps);
        }
        return 0;
    }

    private int fail(int error, String message) {
        Log.e(TAG, message);
        CameraCaptureListener listener = mListener;
        if (listener != null) {
            listener.onCameraError(error);
        }
        return error;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
    }

    public void startPreview() {
        if (mCamera == null || mSurfaceTexture == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            fail(LMConstants.LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE, "start preview: " + e.getMessage());
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    /**
     * Reopens the camera with the current configuration, which the caller has pointed at the
     * other facing, and resumes the preview if it was running.
     */
    public void switchCamera() {
        boolean previewing = mPreviewing;
        stopPreview();
        releaseCamera();
        if (openCamera() == 0 && previewing) {
            startPreview();
        }
    }

    public void initSurfaceTexture(int textureId) {
        mTextureId = textureId;
        mSurfaceTexture = new SurfaceTexture(textureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
    }

    public void destroySurfaceTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * Latches the newest camera image into the texture; call on the thread whose GL context owns
     * the texture.
     */
    public void updateTexImage() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
        }
    }

    public void getTransformMatrix(float[] matrix) {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.getTransformMatrix(matrix);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        CameraCaptureListener listener = mListener;
        if (listener != null) {
            listener.onCameraOutputFrame(surfaceTexture, mTextureId);
        }
    }
}
