/*
 * Runs a camera capture and its GL preview, and hands each camera frame's texture to a listener
 * for encoding. Two handler threads split the work. Camera start, stop, configuration and drawing
 * run on the render thread. Listener callbacks run on the encode thread. Each frame reported
 * through CameraCaptureListener is drawn on the render thread, then forwarded on the encode thread
 * with the preview's EGL context and the capture's texture matrix. Public setters record state on
 * the caller's thread and post the real work to the render thread. After release runs, both
 * handlers are null and later calls stop at their early returns.
 */
package com.bytedance.llama.cllama.engine.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bytedance.llama.cllama.engine.LMConstants;
import com.bytedance.llama.cllama.engine.LMEngineImpl;
import com.bytedance.llama.cllama.engine.LMVideoCanvas;
import com.bytedance.llama.cllama.engine.LMVideoCaptureConfig;

public class VideoStreamSender implements SurfaceHolder.Callback, CameraCaptureListener {

    private static final String TAG = "Llama: [VideoStreamSender]";

    /**
     * Replaced by canvas.renderMode only when setLocalVideoCanvas is given a view; the off-screen
     * path keeps the last value.
     */
    private int mPreviewFillMode = LMConstants.RENDER_MODE_FIT_WITH_CROP;
    private boolean mPreviewMirror = false;

    /**
     * Zero means no known on-screen size; onCameraOutputFormatChanged then copies the video size
     * in, and surfaceChanged overwrites it with the real surface size.
     */
    private int mPreviewWindowWidth;
    private int mPreviewWindowHeight;

    /**
     * Defaults used until the capture reports its real format through onCameraOutputFormatChanged;
     * every draw and every forwarded frame reads these.
     */
    private int mVideoWidth = 480;
    private int mVideoHeight = 640;
    private int mVideoDegree = 0;
    private int mVideoRotation = LMConstants.VIDEO_ROTATION_0;
    private int mVideoFps = 15;

    private final int mVideoTargetBitrate = 4000;
    private final int mVideoMinBitrate = 0;

    private CameraCapture mCameraCapture = null;
    private CameraPreview mCameraPreview = null;

    /**
     * mHandler is the render thread and mEncodeHandler the encode thread; both are set to null by
     * release, which is what the many null checks guard against.
     */
    private Handler mHandler = null;
    private Handler mEncodeHandler = null;

    private Surface mPreviewVideoSurface = null;
    private VideoStreamSenderListener mListener = null;

    private int mCameraId = LMConstants.CAMERA_ID_FRONT;
    /**
     * Set only after startCamera succeeds in startVideoCapture; canvas and surface changes restart
     * the camera only while this is true.
     */
    private boolean mIsCameraOpened = false;
    private boolean mIsOffScreenRender = true;

    /**
     * Armed when capture starts so that the first frame forwarded on the encode thread fires
     * onCameraOutputFirstFrame exactly once.
     */
    private boolean mFirstVideoFrame = false;
    private boolean mCameraOpenFailed = false;
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * One shared buffer, refilled from the capture just before each onCameraOutputFrame call, so a
     * listener that keeps the array sees it change on the next frame.
     */
    private final float[] mTextureMatrix = createIdentityMatrix();
    private LMEngineImpl mClmEngine = null;
    private LMVideoCaptureConfig mVideoCaptureConfig = null;

    /**
     * Maps the engine's camera ids to Camera facings; any id other than front or back returns
     * false.
     */
    public static boolean checkCameraIsExist(int cameraId) {
        boolean isExist = false;
        if (cameraId == LMConstants.CAMERA_ID_FRONT) {
            isExist = CameraCaptureUtils.checkCameraFacingIsExist(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else if (cameraId == LMConstants.CAMERA_ID_BACK) {
            isExist = CameraCaptureUtils.checkCameraFacingIsExist(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        return isExist;
    }

    /**
     * Each HandlerThread gets its own looper, which runs until release quits it; the camera
     * objects are built here, so later calls never see them null.
     */
    public VideoStreamSender(LMEngineImpl clmEngine, Context context, String effectPath) {
        Log.i(TAG, "new");

        HandlerThread videoHandlerThread = new HandlerThread("CameraRenderThread");
        videoHandlerThread.start();
        mHandler = new Handler(videoHandlerThread.getLooper());

        HandlerThread encodeHandlerThread = new HandlerThread("CameraEncodeThread");
        encodeHandlerThread.start();
        mEncodeHandler = new Handler(encodeHandlerThread.getLooper());

        mClmEngine = clmEngine;

        initCamera(context, effectPath);
    }

    /**
     * Translates the engine config into a CameraCaptureConfig; an unmatched camera id or
     * orientation leaves that field at whatever a new CameraCaptureConfig holds. It does not
     * reopen an open camera.
     */
    private void configCamera(LMVideoCaptureConfig config) {
        CameraCaptureConfig cfg = new CameraCaptureConfig();
        cfg.width = config.width;
        cfg.height = config.height;
        cfg.fps = config.fps;

        cfg.cameraId = config.cameraId;
        if (cfg.cameraId == LMConstants.CAMERA_ID_FRONT) {
            cfg.facing = CameraCaptureConfig.Facing.FRONT;
        } else if (cfg.cameraId == LMConstants.CAMERA_ID_BACK) {
            cfg.facing = CameraCaptureConfig.Facing.BACK;
        }

        if (config.orientation == LMVideoCaptureConfig.Orientation.PORTRAIT) {
            cfg.orientation = CameraCaptureConfig.Orientation.PORTRAIT;
        } else if (config.orientation == LMVideoCaptureConfig.Orientation.LANDSCAPE) {
            cfg.orientation = CameraCaptureConfig.Orientation.LANDSCAPE;
        }

        if (mCameraCapture != null) {
            mCameraCapture.setConfiguration(cfg);
        }
    }

    /**
     * Called only from the render-thread runnable in onCameraOutputFrame. updateTexImage latches
     * the newest camera image into the texture before the preview draws it, using the current
     * window size, video size, rotation, fill mode and mirror flag.
     */
    private void drawCameraImage() {
        if (mCameraCapture == null || mCameraPreview == null) {
            return;
        }

        mCameraCapture.updateTexImage();
        mCameraPreview.draw(mPreviewWindowWidth, mPreviewWindowHeight, mVideoWidth, mVideoHeight,
                mVideoRotation, mPreviewFillMode, mPreviewMirror);
    }

    /**
     * Registers this object as the capture listener, so frames, errors and format changes come
     * back through the callback methods below.
     */
    private void initCamera(Context context, String effectPath) {
        mCameraPreview = new CameraPreview();
        mCameraCapture = new CameraCapture(context, effectPath);
        mCameraCapture.addCallback(this);
    }

    /**
     * The listener is detached first so no callbacks arrive while the camera is being torn down.
     */
    private void releaseCamera() {
        if (mCameraCapture != null) {
            mCameraCapture.removeCallback();
        }

        stopCamera();
    }

    /**
     * The preview starts first because its texture id is what the capture's SurfaceTexture is
     * built on. On an open failure it returns with the preview still running, and
     * startVideoCapture calls stopCamera to clean up.
     */
    private void startCamera() {
        if (mCameraPreview != null) {
            mCameraPreview.start(mPreviewVideoSurface, mIsOffScreenRender);
        }

        if (mCameraCapture != null) {
            int ret = mCameraCapture.openCamera();
            // Recorded for startVideoCapture, which reads it right after this call to decide
            // whether capture is on.
            mCameraOpenFailed = ret != 0;
            if (ret != 0) {
                return;
            }

            mCameraCapture.initSurfaceTexture(mCameraPreview.getTextureId());
            mCameraCapture.startPreview();
        }
    }

    /**
     * Stops the preview first, then destroys the SurfaceTexture before stopping preview and
     * releasing the device.
     */
    private void stopCamera() {
        if (mCameraPreview != null) {
            mCameraPreview.stop();
        }

        if (mCameraCapture != null) {
            mCameraCapture.destroySurfaceTexture();
            mCameraCapture.stopPreview();
            mCameraCapture.releaseCamera();
        }
    }

    private void switchCamera() {
        if (mCameraCapture != null) {
            mCameraCapture.switchCamera();
        }
    }

    private void switchCameraScreenRenderMode(boolean offScreenRender) {
        if (mCameraPreview != null) {
            mCameraPreview.switchScreenRenderMode(offScreenRender);
        }
    }

    public void addCallback(VideoStreamSenderListener listener) {
        Log.i(TAG, "addCallback: " + listener);
        mListener = listener;
    }

    /**
     * The error goes through the render queue and then the encode queue, so the listener gets it
     * after frame work already queued on both threads.
     */
    @Override
    public void onCameraError(int error) {
        Log.e(TAG, "onCameraError: " + error);

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEncodeHandler == null) {
                    return;
                }

                mEncodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) {
                            return;
                        }

                        mListener.onCameraError(error);
                    }
                });
            }
        });
    }

    /**
     * Stores the reported format for later draws and frames. For example, with no view (window
     * 0x0) and a 480x640 output, the preview window becomes 480x640 so that off-screen drawing has
     * a target size.
     */
    @Override
    public void onCameraOutputFormatChanged(int width, int height, int degree, int rotation, int fps) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoDegree = degree;
        mVideoRotation = rotation;
        mVideoFps = fps;

        if (mPreviewWindowWidth == 0 || mPreviewWindowHeight == 0) {
            mPreviewWindowWidth = width;
            mPreviewWindowHeight = height;
        }

        Log.i(TAG, "onCameraOutputFormatChanged, videoWidth: " + mVideoWidth + ", videoHeight: " + mVideoHeight + ", videoDegree: " + mVideoDegree + ", videoRotation: " + mVideoRotation + ", previewMirror: " + mPreviewMirror + ", viewWidth: " + mPreviewWindowWidth + ", viewHeight: " + mPreviewWindowHeight);
    }

    /**
     * The frame is drawn on the render thread, then forwarded on the encode thread; the surface
     * argument is not used, and the capture's own texture matrix is read instead.
     */
    @Override
    public void onCameraOutputFrame(final SurfaceTexture surface, final int textureId) {
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Frames that arrive after the preview has stopped are dropped without drawing or
                // forwarding.
                if (!mCameraPreview.isRunning()) {
                    return;
                }

                drawCameraImage();

                if (mEncodeHandler == null) {
                    return;
                }

                mEncodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) {
                            return;
                        }

                        // Fires even if the preview stops before the check below, so the
                        // first-frame event is not lost.
                        if (mFirstVideoFrame) {
                            mListener.onCameraOutputFirstFrame(mVideoWidth, mVideoHeight, mVideoRotation);
                            mFirstVideoFrame = false;
                        }

                        // Checked again because the preview can stop on the render thread between
                        // the two posts.
                        if (!mCameraPreview.isRunning()) {
                            return;
                        }

                        EGLContext eglContext = mCameraPreview.getEglContext();
                        mCameraCapture.getTransformMatrix(mTextureMatrix);

                        mListener.onCameraOutputFrame(mVideoWidth, mVideoHeight, mVideoRotation, mVideoFps,
                                mPreviewMirror, textureId, eglContext, mTextureMatrix);
                    }
                });
            }
        });
    }

    /**
     * Asks the listener, on the encode thread, to supply its encoder settings; it always returns
     * 0, even when the handler is gone.
     */
    public int publishStream() {
        Log.i(TAG, "publishStream, video");

        if (mEncodeHandler == null) {
            return 0;
        }

        mEncodeHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }

                mListener.onCameraNeedSetVideoEncoderConfig();
            }
        });

        return 0;
    }

    /**
     * The teardown runs on the render thread after work already queued there: release the camera,
     * detach from the holder, then quit both loopers. Quitting a Looper discards messages still
     * pending in its queue.
     */
    public void release() {
        Log.i(TAG, "release");

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                if (mSurfaceHolder != null) {
                    mSurfaceHolder.removeCallback(VideoStreamSender.this);
                    mSurfaceHolder = null;
                }

                // This runnable is the render looper's last message, so the render thread ends
                // once it returns.
                mHandler.getLooper().quit();
                mHandler = null;

                mEncodeHandler.getLooper().quit();
                mEncodeHandler = null;
            }
        });
    }

    public void removeCallback() {
        Log.i(TAG, "removeCallback");
        mListener = null;
    }

    /**
     * The mode and fill mode change at once on the caller's thread. The surface swap and any
     * restart happen on the render thread. A non-null view is cast to SurfaceView, so any other
     * View type throws here. A null canvas or view selects off-screen rendering with a 0x0 window.
     */
    public int setLocalVideoCanvas(LMVideoCanvas canvas) {
        final SurfaceView surfaceView;

        if (canvas != null && canvas.view != null) {
            mIsOffScreenRender = false;
            mPreviewFillMode = canvas.renderMode;
            surfaceView = (SurfaceView) canvas.view;
        } else {
            mIsOffScreenRender = true;
            surfaceView = null;
        }

        Log.i(TAG, "setLocalVideoCanvas, surfaceView: " + surfaceView +
                ", fillMode: " + mPreviewFillMode + ", isOffScreenRender: " + mIsOffScreenRender);

        if (mHandler == null) {
            return 0;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The camera and stream stop before the surface fields change, so startCamera
                // below binds the preview to the new surface.
                stopCamera();
                unpublishStream();

                if (mSurfaceHolder != null) {
                    mSurfaceHolder.removeCallback(VideoStreamSender.this);
                    mSurfaceHolder = null;
                }

                if (surfaceView != null) {
                    SurfaceHolder surfaceHolder = surfaceView.getHolder();
                    mSurfaceHolder = surfaceHolder;
                    mPreviewVideoSurface = surfaceHolder.getSurface();
                    // These can be 0 if the view is not laid out yet; surfaceChanged later posts
                    // the real size.
                    mPreviewWindowWidth = surfaceView.getWidth();
                    mPreviewWindowHeight = surfaceView.getHeight();

                    surfaceHolder.addCallback(VideoStreamSender.this);
                } else {
                    mPreviewVideoSurface = null;
                    mPreviewWindowWidth = 0;
                    mPreviewWindowHeight = 0;
                }

                // Capture restarts only if it was on, and the stream is republished only while the
                // engine is pushing video.
                if (mIsCameraOpened) {
                    startCamera();

                    if (mClmEngine.isPushingVideoStream()) {
                        publishStream();
                    }
                }
            }
        });

        return 0;
    }

    /**
     * Only the none and render modes change the flag; other values keep the current setting. It
     * always returns 0.
     */
    public int setLocalVideoCanvasMirrorMode(int mirrorMode) {
        Log.i(TAG, "setLocalVideoCanvasMirrorMode, mirrorMode: " + mirrorMode);

        if (mirrorMode == LMConstants.MIRROR_MODE_NONE) {
            mPreviewMirror = false;
        } else if (mirrorMode == LMConstants.MIRROR_MODE_RENDER) {
            mPreviewMirror = true;
        }

        return 0;
    }

    /**
     * The config object is kept by reference, and switchCameraWithId later writes a new cameraId
     * into it, so the caller's object changes too. The config is applied on the render thread.
     */
    public int setVideoCaptureConfig(final LMVideoCaptureConfig config) {
        mCameraId = config.cameraId;
        mVideoCaptureConfig = config;

        if (mHandler == null) {
            return 0;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "setVideoCaptureConfig, cameraId: " + config.cameraId);
                configCamera(config);
            }
        });

        return 0;
    }

    /**
     * Does nothing if capture is already on. If the camera fails to open, the first-frame flag is
     * cleared and everything stops, with mIsCameraOpened still false. On success it requests
     * encoder settings through publishStream.
     */
    public int startVideoCapture() {
        if (mHandler == null) {
            return 0;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "startVideoCapture");

                if (mIsCameraOpened) {
                    return;
                }

                mFirstVideoFrame = true;
                startCamera();
                if (mCameraOpenFailed) {
                    mFirstVideoFrame = false;
                    stopCamera();
                    return;
                }
                mIsCameraOpened = true;

                publishStream();
            }
        });

        return 0;
    }

    /**
     * Both flags are cleared before stopping, so an in-flight frame neither fires a first-frame
     * event nor triggers a restart.
     */
    public void stopVideoCapture() {
        Log.i(TAG, "stopVideoCapture");

        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mFirstVideoFrame = false;
                mIsCameraOpened = false;

                stopCamera();
                unpublishStream();
            }
        });
    }

    /**
     * The new size is queued on the render thread so that draws use it from the next frame on.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, final int width, final int height) {
        Log.i(TAG, "surfaceChanged, surfaceHolder: " + surfaceHolder.toString() + ", width: " + width + ", height: " + height + ", isLocal: " + true);
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The size is stored whether or not capture is on.
                mPreviewWindowWidth = width;
                mPreviewWindowHeight = height;
            }
        });
    }

    /**
     * The surface is taken on the caller's thread. If capture is on, the camera is stopped and
     * restarted on the render thread so the preview renders into the new surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mIsOffScreenRender = false;
        mPreviewVideoSurface = surfaceHolder.getSurface();
        Log.i(TAG, "surfaceCreated, surfaceHolder: " + surfaceHolder.toString() + ", isLocal: " + true);
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsCameraOpened) {
                    stopCamera();
                    startCamera();

                    if (mClmEngine.isPushingVideoStream()) {
                        publishStream();
                    }
                }
            }
        });
    }

    /**
     * The camera is not stopped: the preview switches to off-screen rendering, so frames keep
     * reaching the listener without a window.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mIsOffScreenRender = true;
        Log.i(TAG, "surfaceDestroyed, surfaceHolder: " + surfaceHolder.toString() + ", isLocal: " + true);
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsCameraOpened) {
                    switchCameraScreenRenderMode(true);
                }
            }
        });
    }

    /**
     * Returns 0 when the id already matches and -1 when no camera with that facing exists.
     * Otherwise mCameraId is updated at once, the stored config is rewritten and reapplied, and
     * the camera is switched on the render thread only if capture is on.
     */
    public int switchCameraWithId(final int cameraId) {
        if (cameraId == mCameraId) {
            return 0;
        }

        if (!checkCameraIsExist(cameraId)) {
            return -1;
        }

        mCameraId = cameraId;
        if (mHandler == null) {
            return 0;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "switchCamera, cameraId: " + cameraId);

                if (mVideoCaptureConfig != null) {
                    mVideoCaptureConfig.cameraId = cameraId;
                    configCamera(mVideoCaptureConfig);
                }

                if (!mIsCameraOpened) {
                    return;
                }

                switchCamera();
            }
        });

        return 0;
    }

    public int unpublishStream() {
        Log.i(TAG, "unpublishStream, video");

        if (mEncodeHandler == null) {
            return 0;
        }

        mEncodeHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        return 0;
    }

    /**
     * Fills a 16-float, 4x4 identity matrix, the OpenGL layout the texture transform uses.
     */
    public static float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }
}
