/*
 * Hosts the cloud phone's video render surface (a SurfaceView or TextureView) inside a
 * caller-supplied container, sizes itself to match the stream, and forwards touches to the remote
 * side. The constructor only gathers services and config; init() must run next to create the
 * render view, attach the input view, subscribe to DataBus stream events, watch container layout
 * and add this view to the container. Any of three stream-ready events funnels into
 * onFirstRemoteVideoFrameArrived, which binds the render view once through ContainerProcessor and
 * starts a repeating handler message for delay detection. release() undoes init's steps on the
 * main thread.
 */
package com.volcengine.cloudcore.service.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.FirstRemoteVideoFrameEvent;
import com.volcengine.cloudcore.common.databus.event.StreamVideoSizeChangeEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishStreamEvent;
import com.volcengine.cloudcore.common.databus.event.VideoFramePlayStateChangedEvent;
import com.volcengine.cloudcore.common.mode.RenderViewType;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoRotationMode;
import com.volcengine.cloudcore.common.utils.LogCollectionUtil;
import com.volcengine.cloudcore.common.utils.WeakHandler;
import com.volcengine.cloudcore.engine.bytertcengine.TouchDelayDetectProxy;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.ServiceContainer;
import com.volcengine.cloudcore.service.ime.TextInputServiceImpl;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 实际云机渲染View，
 * 结构为FrameLayout + SurfaceView/TextureView组成:
 * 创建：
 * init: 绑定渲染view, TelriBexView挂载到container上
 */
@SuppressLint("ViewConstructor")
public class TelriBexView extends FrameLayout implements WeakHandler.Callback {
    private static final String TAG = "TelriBexView";
    /**
     * Message code for the periodic delay probe; handleMessage re-posts it, so after the first
     * send it repeats until release removes it.
     */
    private static final int MSG_SEND_DETECT_DELAY_WITHOUT_TOUCH = 103;
    /**
     * Both intervals are in milliseconds and are checked against the single lastDetectTime, so a
     * touch probe also postpones the periodic one. Example: a touch probe at t=0 makes the tick at
     * t=1500 skip (1500 < 2000), and the next tick at t=3500 runs.
     */
    private static final long DETECT_DELAY_INTERNAL_WITHOUT_TOUCH = 2000;
    private static final long DETECT_DELAY_INTERNAL_WHEN_TOUCH = 1000;


    private final CloudContext mCloudContext;
    private final PodInfo.MediaInfo mMediaInfo;
    private final ViewGroup mContainer;
    /**
     * Initialised from the stream's Rotation; read by updatePhoneViewSize for sizing and by
     * dispatchTouchEvent for swapping stream width and height.
     */
    private int mOrientation;// 渲染View方向，可通过setOrientation调整
    /**
     * Stored as (360 - reported) % 360 and only updated in rotation mode 1; sent to the engine and
     * used to turn off touch coordinate rotation at 90 or 270.
     */
    private int mVideoRotation;// 视频流旋转角度，由分辨率变化事件更新

    @VideoRenderMode
    private int mVideoRenderMode;// 渲染视图缩放适应模式
    @VideoRotationMode
    private int mVideoRotationMode;// 视频流旋转模式, Manual: 即打开SDK横竖屏转换开关(视频流由SDK进行旋转) Auto: 即打开SDK横竖屏转换开关(视频流Server侧进行旋转)

    public View mRenderView;// 渲染视图: SurfaceView/TextureView
    /**
     * Set true by the first accepted stream-ready event and reset by addRenderView; while false,
     * toggleRenderViewBindingState refuses to act.
     */
    private volatile boolean mHasSetupVideoView;// 渲染视频流是否已经绑定
    private final TextInputServiceImpl mTextInputManager;
    private final TouchEventServiceImpl mTouchEventService;
    private final TouchDelayDetectProxy mTouchDelayDetectProxy;
    /**
     * Its messages are delivered to handleMessage on this object, which runs the periodic delay
     * probe.
     */
    public final Handler mHandler;
    private long lastDetectTime = 0;
    /**
     * When true, dispatchTouchEvent passes events to normal child dispatch instead of sending them
     * to the remote device.
     */
    private boolean interceptTouch;
    private DataBus.SubscriberHelper mSubscriberHelper;
    /**
     * True when the stream provider is "llama"; shouldHandleEvent then accepts events for any uid,
     * not just this pod's user id.
     */
    private final boolean mLlamaEngine;

    /**
     * Chosen by whether the service type equals 2; it computes the fitted size and performs render
     * view binding and unbinding.
     */
    private final ContainerProcessor mContainerProcessor;

    public TelriBexView(CloudContext cloudContext, PodInfo.MediaInfo mediaInfo, ViewGroup container) {
        // Built from the container's context so this view can be added into that container.
        super(container.getContext());
        mCloudContext = cloudContext;
        mMediaInfo = mediaInfo;
        mContainer = container;
        mOrientation = Rotation.from(mediaInfo.Rotation).orientation;
        mLlamaEngine = TextUtils.equals(mediaInfo.StreamProvider, "llama");

        ServiceContainer services = this.mCloudContext.getServiceContainer();
        mTextInputManager = services.requireService(TextInputServiceImpl.class);
        mTouchEventService = services.requireService(TouchEventServiceImpl.class);
        mTouchDelayDetectProxy = services.requireService(TouchDelayDetectProxy.class);

        // The handler calls back into handleMessage for the delay probe loop.
        mHandler = new WeakHandler(this);
        CloudConfig cloudConfig = mCloudContext.getCloudConfig();
        // The service type decides which ContainerProcessor variant sizes and binds the view.
        mContainerProcessor = ContainerProcessor.create(cloudConfig.getServiceType() == 2);

        setBackgroundColor(Color.TRANSPARENT);
        // Focus is requested here so key events can reach this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mVideoRenderMode = cloudConfig.getVideoRenderMode();
        mVideoRotationMode = cloudConfig.getVideoRotationMode();
        AcLog.d(TAG, "constructor: VideoRenderMode=" + mVideoRenderMode + ", VideoRotationMode=" + mVideoRotationMode + ", container.isAttachedToWindow=" + container.isAttachedToWindow());
    }

    /**
     * Removes any previous render view first, so at most one is a child; the binding flag is reset
     * so the next stream-ready event binds the new view.
     */
    private void addRenderView() {
        removeRenderView();
        View renderView = createRenderView(mCloudContext.getCloudConfig().getRenderViewType());
        addView(mRenderView = renderView);
        mHasSetupVideoView = false;
        AcLog.d(TAG, "addRenderView: " + mRenderView + getRenderViewLocation());
    }

    private void attachToContainer() {
        mContainer.addView(this);
        AcLog.d(TAG, "attachToContainer: " + mContainer.getContext() + ", container.visible=" + (mContainer.getVisibility() == View.VISIBLE) +
                ", container.shown=" + mContainer.isShown() + ", container.hasParent=" + (mContainer.getParent() != null));
    }

    /**
     * Type 1 gives a TextureView and any other value a SurfaceView; both are centred and fill this
     * view. Their surface callbacks only log.
     */
    private View createRenderView(@RenderViewType int renderViewType) {
        AcLog.d(TAG, "createRenderView: renderViewType=" + renderViewType);
        View renderView;
        // 1为TextureView，其余均使用SurfaceView
        if (renderViewType != 1) {
            SurfaceView sv = new SurfaceView(getContext());
            sv.getHolder().addCallback(mCallback);
            sv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            renderView = sv;
        } else {
            TextureView tv = new TextureView(getContext());
            tv.setSurfaceTextureListener(createSurfaceTextureListener());
            renderView = tv;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        renderView.setLayoutParams(lp);
        return renderView;
    }

    private void detachFromContainer() {
        mContainer.removeView(this);
        AcLog.d(TAG, "detachFromContainer: " + mContainer.getContext() + ", container.visible=" + (mContainer.getVisibility() == View.VISIBLE) +
                ", container.shown=" + mContainer.isShown() + ", container.hasParent=" + (mContainer.getParent() != null));
    }

    /**
     * Sends the layout size and the computed render size to the monitor service; when there are no
     * layout params, -1024 is reported for the layout width and height.
     */
    private void reportRenderViewRealSize(ViewGroup.LayoutParams lp, Point point) {
        int layoutHeight = lp == null ? -1024 : lp.height;
        int layoutWidth = lp == null ? -1024 : lp.width;
        int renderHeight = point.y;
        int renderWidth = point.x;

        SDKContext.getMonitorService().reportCategory("event_renderViewRealSize", LogCollectionUtil.createMap(LogCollectionUtil.Category("video_render_height", renderHeight),
                LogCollectionUtil.Category("video_render_width", renderWidth),
                LogCollectionUtil.Category("layoutHeight", layoutHeight),
                LogCollectionUtil.Category("layoutWidth", layoutWidth)));
    }

    /**
     * Does nothing when no render view exists; the surface listener is detached before removal so
     * the removed view no longer calls back into this object.
     */
    private void removeRenderView() {
        if (mRenderView == null) {
            return;
        }
        AcLog.d(TAG, "removeRenderView: " + mRenderView);
        if (mRenderView instanceof SurfaceView) {
            ((SurfaceView) mRenderView).getHolder().removeCallback(mCallback);
        } else if (mRenderView instanceof TextureView) {
            ((TextureView) mRenderView).setSurfaceTextureListener(null);
        }
        removeView(mRenderView);
        mRenderView = null;
    }

    private TextureView.SurfaceTextureListener createSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                AcLog.d(TAG, "onSurfaceTextureAvailable: surface=" + surface + ", width=" + width + ", height=" + height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                AcLog.d(TAG, "onSurfaceTextureSizeChanged: surface=" + surface + ", width=" + width + ", height=" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                AcLog.d(TAG, "onSurfaceTextureDestroyed: surface=" + surface);
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                AcLog.d(TAG, "onSurfaceTextureUpdated: surface=" + surface);

            }
        };
    }

    private String getRenderViewLocation() {
        return "";
    }

    /**
     * Runs on every container layout; the container is invalidated only when updatePhoneViewSize
     * reports a change (0).
     */
    private final View.OnLayoutChangeListener mOnContainerLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            boolean sizeChanged = updatePhoneViewSize() == 0;
            if (sizeChanged) {
                mContainer.invalidate();
            }
            AcLog.v(TAG, "onLayoutChange: sizeChanged = " + sizeChanged + ", new = [" +
                    left + "," + top + "," + right + "," + bottom + "], old = [" + oldLeft + "," + oldTop + "," + oldRight + "," + oldBottom + "]");
        }
    };

    /**
     * 拖动、旋转、Layout等情况的容器View尺寸调整
     * 返回值：
     * 1：容器View尺寸未变化
     * 0：容器View尺寸已变化，需执行invalidate操作并驱动RenderView的指定尺寸调整
     */
    private int updatePhoneViewSize() {
        // Stays (-1, -1) outside render mode 0, so those reports carry -1 for the render size.
        Point point = new Point(-1, -1);
        ViewGroup.LayoutParams oldLayoutParams = getLayoutParams();
        // In mode 0 the processor fits the stream into the container for the current orientation;
        // other modes fill the container.
        if (mVideoRenderMode == 0) {
            point = mContainerProcessor.calculate(mOrientation, mMediaInfo.Width, mMediaInfo.Height, mContainer);
            // Matching params return 1 with no change. Setting new params requests a new layout,
            // which runs the container listener again; that run finds equal params and returns 1,
            // so the resizing stops after one extra pass.
            if (oldLayoutParams != null && oldLayoutParams.width == point.x && oldLayoutParams.height == point.y) {
                reportRenderViewRealSize(oldLayoutParams, point);
                return 1;
            } else {
                setLayoutParams(new FrameLayout.LayoutParams(point.x, point.y, Gravity.CENTER));
            }
        } else {
            if (oldLayoutParams != null && oldLayoutParams.width == LayoutParams.MATCH_PARENT && oldLayoutParams.height == LayoutParams.MATCH_PARENT) {
                reportRenderViewRealSize(oldLayoutParams, point);
                return 1;
            }
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        AcLog.d(TAG, "updatePhoneViewSize: " + mMediaInfo.PodUserId + ", " + point.x + ", " + point.y);
        reportRenderViewRealSize(oldLayoutParams, point);
        return 0;
    }

    //  ========== 渲染视频流事件 ==========
    private final SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            AcLog.d(TAG, "surfaceCreated:" + holder.hashCode() + getRenderViewLocation());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            AcLog.d(TAG, "surfaceChanged: " + holder.hashCode() + "size: [" + width + "," + height + "], " + getRenderViewLocation());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            AcLog.d(TAG, "surfaceDestroyed: " + holder.hashCode() + getRenderViewLocation());
        }
    };

    /**
     * Each of the three subscribed events calls this method, but only the first accepted one per
     * render view binds it; it returns true only when binding happened, false for a foreign uid or
     * when already bound.
     */
    private boolean onFirstRemoteVideoFrameArrived(String uid) {
        if (shouldHandleEvent(uid)) {
            if (mHasSetupVideoView) {
                return false;
            }
            mHasSetupVideoView = true;
            mContainerProcessor.processFirstVideoFrame(uid, this);
            // Starts the periodic probe loop at once; handleMessage keeps it going.
            mHandler.sendEmptyMessage(MSG_SEND_DETECT_DELAY_WITHOUT_TOUCH);

            return true;
        }

        return false;
    }

    /**
     * Filters events by uid unless the llama provider is in use.
     */
    private boolean shouldHandleEvent(String uid) {
        return mLlamaEngine || TextUtils.equals(uid, mMediaInfo.PodUserId);
    }


    /**
     * The touch probe runs at most once per 1000 ms.
     */
    private void sendDelayDetectWhenTouch() {
        long current = System.currentTimeMillis();
        if ((current - lastDetectTime) >= DETECT_DELAY_INTERNAL_WHEN_TOUCH) {
            lastDetectTime = current;
            mTouchDelayDetectProxy.detectDelay(mMediaInfo.PodUserId);
        }
    }

    /**
     * The periodic probe runs at most once per 2000 ms since the last probe of either kind.
     */
    private void sendDelayDetectWithoutTouch() {
        long current = System.currentTimeMillis();
        if ((current - lastDetectTime) >= DETECT_DELAY_INTERNAL_WITHOUT_TOUCH) {
            lastDetectTime = current;
            mTouchDelayDetectProxy.detectDelay(mMediaInfo.PodUserId);
        }
    }

    //  ========== 触摸事件处理 ==========
    private final int[] streamSize = new int[2];

    /**
     * Once an event is sent to the remote device it is consumed (returns true), so child views
     * never see it. Example: a 720x1280 stream with a landscape orientation is sent as 1280x720.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (interceptTouch) {
            return super.dispatchTouchEvent(event);
        }
        if (mTextInputManager.hitsTextInputView(mMediaInfo.PodUserId, event)) {
            return super.dispatchTouchEvent(event);
        }
        sendDelayDetectWhenTouch();
        streamSize[0] = mMediaInfo.Width;
        streamSize[1] = mMediaInfo.Height;
        int orientation = mOrientation;
        boolean landscape = Rotation.from(orientation) == Rotation.LANDSCAPE;
        // The picture is drawn in the view's orientation (ContainerProcessor), not in the shape
        // the stream is sent in: wide when landscape, tall when portrait.
        boolean changeStreamSize = (landscape && streamSize[0] < streamSize[1]) || (!landscape && streamSize[0] > streamSize[1]);
        if (changeStreamSize) {
            streamSize[0] = mMediaInfo.Height;
            streamSize[1] = mMediaInfo.Width;
        }
        boolean canRotateCoord = true;
        // 旋转模式为1且视频流旋转90/270度时，不做按下坐标旋转转换
        if (mVideoRotationMode == 1) {
            canRotateCoord = mVideoRotation != 90 && mVideoRotation != 270;
        }
        // The millisecond clock is truncated to int, and that same value goes to both touchDelay
        // and sendMotionEvent.
        int timestamp = (int) System.currentTimeMillis();
        mTouchDelayDetectProxy.touchDelay(timestamp);
        mTouchEventService.sendMotionEvent(mMediaInfo.PodUserId, event, mRenderView, mVideoRenderMode, streamSize, canRotateCoord, timestamp);
        return true;
    }

    /**
     * Removing pending copies before re-posting keeps at most one probe message queued.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_DETECT_DELAY_WITHOUT_TOUCH:
                mHandler.removeMessages(MSG_SEND_DETECT_DELAY_WITHOUT_TOUCH);
                sendDelayDetectWithoutTouch();
                mHandler.sendEmptyMessageDelayed(MSG_SEND_DETECT_DELAY_WITHOUT_TOUCH, DETECT_DELAY_INTERNAL_WITHOUT_TOUCH);
                break;
            default:
                break;
        }
    }
    // ============================================================

    /**
     * 1. 创建重要子View: SurfaceView/TextureView
     * 2. 绑定键盘事件
     * 3. 监听视频首帧、分辨率调整事件
     * 4. 监听Container外形更新事件，内部实时刷新VideoView的外形以便Renderview使用外形数据进行渲染
     * 5. 将当前View设置到Container
     *
     * @param hasLauncherMode 为true时立即尝试绑定渲染视图
     */
    public void init(boolean hasLauncherMode) {
        // 创建并添加渲染视图
        addRenderView();

        // The input view setup below reads this config instance.
        CloudConfig cloudConfig = mCloudContext.getCloudConfig();
        // The local keyboard setting from the config decides how the input view is attached.
        mTextInputManager.attachInputView(mMediaInfo.PodUserId, this, cloudConfig.isEnableLocalKeyboard());

        // Kept in a field so release can unsubscribe every listener registered below.
        mSubscriberHelper = mCloudContext.getDataBus().getSubscriberHelper(this);
        mSubscriberHelper.subscribe("userPublishStream", (UserPublishStreamEvent data) -> {
            boolean ret = onFirstRemoteVideoFrameArrived(data.uid);
            AcLog.i(TAG, "onUserPublishStream uid " + data.uid + " type " + data.type + " ret " + ret);
        });
        mSubscriberHelper.subscribe("firstRemoteVideoFrame", (FirstRemoteVideoFrameEvent data) -> {
            boolean ret = onFirstRemoteVideoFrameArrived(data.uid);
            AcLog.i(TAG, "onFirstRemoteVideoFrame uid " + data.uid + " video:[" + data.width + "x" + data.height + "]" + getRenderViewLocation() + " ret " + ret);
        });
        mSubscriberHelper.subscribe("videoFramePlayStateChanged", (VideoFramePlayStateChangedEvent data) -> {
            // Only state 1 counts as the stream being ready; other states return false without
            // binding.
            boolean ret = data.state == 1 ? onFirstRemoteVideoFrameArrived(data.uid) : false;
            AcLog.i(TAG, "onVideoFramePlayStateChanged uid " + data.uid + ", state " + data.state + getRenderViewLocation() + " ret " + ret);
        });
        mSubscriberHelper.subscribe("remoteVideoSizeChanged", (StreamVideoSizeChangeEvent data) -> {
            // 仅旋转模式为1时才更新视频流旋转角度
            boolean manualRotation = (mVideoRotationMode == 1);
            if (!shouldHandleEvent(data.uid) || !manualRotation) {
                return;
            }
            int videoRotation = data.videoRotation;
            // Converts the reported rotation to the opposite direction: 90 becomes 270, 270
            // becomes 90, and 0 stays 0 because 360 % 360 is 0.
            videoRotation = (360 - videoRotation) % 360;
            mVideoRotation = videoRotation;
            // The engine receives the new rotation together with the current render mode.
            mCloudContext.getICoreEngine().updateVideoRenderMode(mMediaInfo.RoomId, mMediaInfo.PodUserId, mVideoRenderMode, videoRotation);
            AcLog.d(TAG, "onRemoteVideoSizeChanged: " + data.videoRotation + "-->" + videoRotation);
        });

        // 监听Container外形更新事件，内部实时刷新VideoView的外形以便Renderview使用外形数据进行渲染
        mContainer.addOnLayoutChangeListener(mOnContainerLayoutChangeListener);
        // Added to the container only after the layout listener is registered, so the first layout
        // pass sizes this view.
        attachToContainer();
        // The binding call sits inside the log expression and runs only when hasLauncherMode is
        // true; it is the immediate bind attempt, so it has to stay even if the logging changes.
        AcLog.d(TAG, "init: hasStartUp=" + hasLauncherMode + ", attachRenderView=" + (hasLauncherMode ? onFirstRemoteVideoFrameArrived(mMediaInfo.PodUserId) : false));
    }

    /**
     * Takes effect on the next touch event; the flag is only read in dispatchTouchEvent.
     */
    public void setInterceptTouch(boolean value) {
        interceptTouch = value;
        AcLog.v(TAG, "setInterceptTouch: " + value + ", " + mMediaInfo.PodUserId);
    }

    /**
     * 设置渲染View方向
     */
    public void setOrientation(int orientation) {
        // The rotation preference comes from ViewServiceImpl when it is available and otherwise
        // from the config.
        ServiceContainer services = this.mCloudContext.getServiceContainer();
        ViewServiceImpl viewService = services.getService(ViewServiceImpl.class);
        Rotation rotation = viewService == null ? null : viewService.getPodRotationMode();
        if (rotation == null) {
            rotation = mCloudContext.getCloudConfig().getRotation();
        }
        AcLog.d(TAG, "setOrientation: " + mMediaInfo.PodUserId + ", config.rotation=" + rotation + ", videoRotationMode=" + mVideoRotationMode + ", " + Rotation.valueOf(mOrientation) + "-->" + Rotation.valueOf(orientation));
        // 强制指定旋转方向则无需响应Orientation事件
        boolean ignoreOrientation = rotation != null && rotation != Rotation.AUTO_ROTATION;
        boolean needTransformRotation = (mVideoRotationMode == 0);
        int oldOrientation = mOrientation;
        // A fixed rotation overrides the requested orientation. When the preference is null or
        // AUTO, rotation is set to AUTO here, so rotation.data below is never read from null.
        if (ignoreOrientation) {
            mOrientation = rotation.orientation;
        } else {
            rotation = Rotation.AUTO_ROTATION;
            mOrientation = orientation;
        }
        Map<String, Object> map = new HashMap<>(4);
        map.put("rotationMode", rotation.data);
        map.put("videoRotationMode", mVideoRotationMode);
        map.put("oldRotation", oldOrientation);
        map.put("currentRotation", mOrientation);
        SDKContext.getMonitorService().reportCategory("event_setOrientation", map);
        // Re-layout happens only in auto rotation with rotation mode 0.
        if (ignoreOrientation || !needTransformRotation) {
            return;
        }
        // Posted to the container's queue; this view is removed and re-added around the size
        // update so the container lays it out again with the new params.
        mContainer.post(() -> {
            mContainer.removeView(this);
            updatePhoneViewSize();
            mContainer.addView(this);
            mContainer.invalidate();
        });
    }

    @VideoRotationMode
    public int getVideoRotationMode() {
        return mVideoRotationMode;
    }

    /**
     * 设置视频流旋转模式
     */
    public int setVideoRotationMode(@VideoRotationMode int mode) {
        mVideoRotationMode = mode;
        AcLog.d(TAG, "setVideoRotationMode: mode=" + mode);
        return 0;
    }

    /**
     * 切换渲染视图的绑定状态，渲染视图尚未绑定视频流时返回false
     */
    public boolean toggleRenderViewBindingState(boolean bindingState) {
        if (!mHasSetupVideoView) {
            AcLog.w(TAG, "toggleRenderViewBindingState: render view not setup yet.");
            return false;
        }
        return mContainerProcessor.toggleRenderViewBindingState(mMediaInfo.PodUserId, this, bindingState);
    }

    /**
     * Resizes at once on the calling thread, then tells the engine using the last stored video
     * rotation; always returns 0.
     */
    public int updateVideoRenderMode(@VideoRenderMode int mode) {
        mVideoRenderMode = mode;
        updatePhoneViewSize();
        mCloudContext.getICoreEngine().updateVideoRenderMode(mMediaInfo.RoomId, mMediaInfo.PodUserId, mode, mVideoRotation);
        return 0;
    }

    /**
     * Writes the new size into the shared MediaInfo, which sizing and touch mapping both read. An
     * equal size, or an aspect ratio within 0.001 of the old one, is ignored: 1280x720 to
     * 1920x1080 (both about 1.7778) leaves MediaInfo unchanged.
     */
    public void updateViewSize(int width, int height) {
        if (mMediaInfo.Width == width && mMediaInfo.Height == height) {
            return;
        }
        float oldRatio = (float) mMediaInfo.Width / (float) mMediaInfo.Height;
        float newRatio = (float) width / (float) height;
        float epsilon = 0.001f;
        if (Math.abs(oldRatio - newRatio) <= epsilon) {
            return;
        }

        mMediaInfo.Height = height;
        mMediaInfo.Width = width;

        // The resize is posted to the container's queue instead of running on the calling thread.
        mContainer.post(() -> {
            updatePhoneViewSize();
            mContainer.invalidate();
        });
    }

    public CloudContext getCloudContext() {
        return mCloudContext;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public View getRenderView() {
        return mRenderView;
    }

    @VideoRenderMode
    public int getVideoRenderMode() {
        return mVideoRenderMode;
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    /**
     * The whole teardown runs on the main executor in init's reverse spirit: stop the probe loop,
     * drop the layout listener, detach the input view, remove the render view, leave the
     * container, unsubscribe from events, then unbind through the processor.
     */
    public void release() {
        SDKContext.getExecutorsService().executeMain(() -> {
            mHandler.removeMessages(MSG_SEND_DETECT_DELAY_WITHOUT_TOUCH);
            mContainer.removeOnLayoutChangeListener(mOnContainerLayoutChangeListener);
            mTextInputManager.detachInputView(mMediaInfo.PodUserId, this);
            removeRenderView();
            detachFromContainer();

            mSubscriberHelper.unsubscribe();
            mContainerProcessor.toggleRenderViewBindingState(mMediaInfo.PodUserId, this, false);
        });
    }

}
