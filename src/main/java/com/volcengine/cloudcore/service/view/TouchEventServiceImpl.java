package com.volcengine.cloudcore.service.view;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.volcengine.cloudcore.common.bean.message.model.event.BriefMotionEvent;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudphone.apiservice.TouchEventService;
import com.volcengine.cloudphone.base.CloudConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns local touches into pod touches: each pointer's position becomes a fraction (0..1) of the
 * picture the render view shows, whatever its scale, rotation and render mode, and the whole
 * touch goes to the pod user through the data channel. The methods return 0 when sent, -1 when
 * there is no session or no such user, and -2 while sending is intercepted.
 */
public class TouchEventServiceImpl extends AbsService implements TouchEventService {

    private volatile boolean mInterceptSendTouchEvent;
    private volatile BriefTouchEventListener mBriefTouchEventListener;

    /**
     * Receives every touch that is sent, as the pod sees it; the list is not kept after the call.
     */
    public interface BriefTouchEventListener {
        void onBriefTouchEvent(List<BriefMotionEvent> events);
    }

    public void setInterceptSendTouchEvent(boolean intercept) {
        mInterceptSendTouchEvent = intercept;
    }

    public void setBriefTouchEventListener(BriefTouchEventListener listener) {
        mBriefTouchEventListener = listener;
    }

    /**
     * Sends a one-pointer touch at the fraction ({@code x}, {@code y}) of the picture.
     */
    public int sendMotionEvent(String podUid, int action, float x, float y) {
        BriefMotionEvent event = new BriefMotionEvent().set(x, y, 0, 0, action);
        return send(podUid, Collections.singletonList(event), (int) System.currentTimeMillis());
    }

    /**
     * Sends a touch given in the coordinates of {@code renderView}'s parent, drawn in the
     * configured render mode.
     */
    public int sendMotionEvent(String podUid, MotionEvent event, View renderView) {
        CloudConfig config = getCloudConfig();
        int mode = config == null ? 0 : config.getVideoRenderMode();
        int[] size = {renderView.getWidth(), renderView.getHeight()};
        return sendMotionEvent(podUid, event, renderView, mode, size, true, (int) System.currentTimeMillis());
    }

    /**
     * Sends a touch given in the coordinates of {@code renderView}'s parent.
     *
     * @param streamSize     width and height of the picture, as drawn
     * @param canRotateCoord whether the view's rotation is undone on the positions
     * @param timestamp      check id of the touch, also used for delay detection
     */
    public int sendMotionEvent(String podUid, MotionEvent event, View renderView,
                               @VideoRenderMode int videoRenderMode, int[] streamSize,
                               boolean canRotateCoord, int timestamp) {
        if (renderView == null || renderView.getWidth() <= 0 || renderView.getHeight() <= 0) {
            return -1;
        }
        Matrix inverse = null;
        if (canRotateCoord && !renderView.getMatrix().isIdentity()) {
            inverse = new Matrix();
            renderView.getMatrix().invert(inverse);
        }
        int action = event.getAction();
        int actionPointerId = event.getPointerId(event.getActionIndex());
        List<BriefMotionEvent> events = new ArrayList<>(event.getPointerCount());
        float[] point = new float[2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            point[0] = event.getX(i) - renderView.getLeft();
            point[1] = event.getY(i) - renderView.getTop();
            if (inverse != null) {
                inverse.mapPoints(point);
            }
            toPictureFraction(point, renderView.getWidth(), renderView.getHeight(), videoRenderMode, streamSize);
            BriefMotionEvent brief = new BriefMotionEvent()
                    .set(point[0], point[1], actionPointerId, event.getPointerId(i), action);
            brief.pressure = event.getPressure(i);
            brief.radius = event.getTouchMajor(i) / 2;
            events.add(brief);
        }
        return send(podUid, events, timestamp);
    }

    /**
     * Turns a point of the view into a fraction of the picture: the whole view in mode 1
     * (stretched), the fitted picture in mode 0 and the cropped one in mode 2.
     */
    private static void toPictureFraction(float[] point, int viewWidth, int viewHeight, int mode, int[] streamSize) {
        float width = viewWidth;
        float height = viewHeight;
        if (mode != 1 && streamSize != null && streamSize[0] > 0 && streamSize[1] > 0) {
            float scaleX = (float) viewWidth / streamSize[0];
            float scaleY = (float) viewHeight / streamSize[1];
            float scale = mode == 2 ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            width = streamSize[0] * scale;
            height = streamSize[1] * scale;
        }
        point[0] = clamp((point[0] - (viewWidth - width) / 2) / width);
        point[1] = clamp((point[1] - (viewHeight - height) / 2) / height);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private int send(String podUid, List<BriefMotionEvent> events, int checkId) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || podUid == null) {
            return -1;
        }
        if (mInterceptSendTouchEvent) {
            return -2;
        }
        BriefTouchEventListener listener = mBriefTouchEventListener;
        if (listener != null) {
            listener.onBriefTouchEvent(events);
        }
        dataChannel.sendTouch(podUid, events, checkId);
        return 0;
    }
}
