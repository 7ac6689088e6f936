package com.volcengine.cloudcore.service.view;

import android.graphics.Point;
import android.view.ViewGroup;

import com.volcengine.androidcloud.common.pod.Rotation;

/**
 * Sizes a stream's view inside its container and binds its render view to the engine.
 */
public class ContainerProcessor {

    /**
     * True for a cloud phone, whose stream is laid out by the view's orientation; a game's stream
     * keeps the shape it is sent in.
     */
    private final boolean mOriented;

    private ContainerProcessor(boolean oriented) {
        mOriented = oriented;
    }

    public static ContainerProcessor create(boolean phone) {
        return new ContainerProcessor(phone);
    }

    /**
     * The largest size with the stream's aspect ratio that fits in the container; the container's
     * own size while the stream or the container has no size yet.
     *
     * @param orientation the view's orientation in degrees (90 and 270 are landscape)
     */
    public Point calculate(int orientation, int streamWidth, int streamHeight, ViewGroup container) {
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        if (streamWidth <= 0 || streamHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return new Point(containerWidth, containerHeight);
        }
        int width = streamWidth;
        int height = streamHeight;
        if (mOriented) {
            boolean landscape = Rotation.from(orientation) == Rotation.LANDSCAPE;
            if (landscape != (width > height)) {
                width = streamHeight;
                height = streamWidth;
            }
        }
        // Fit the width first; if the height then overflows, fit the height.
        if ((long) containerWidth * height <= (long) containerHeight * width) {
            return new Point(containerWidth, (int) ((long) containerWidth * height / width));
        }
        return new Point((int) ((long) containerHeight * width / height), containerHeight);
    }

    /**
     * Binds the view's render view to the stream of uid once its first frame has arrived.
     */
    public void processFirstVideoFrame(String uid, TelriBexView view) {
        toggleRenderViewBindingState(uid, view, true);
    }

    /**
     * Binds the render view to the stream of uid, or unbinds it.
     *
     * @return false when the view's session has no engine
     */
    public boolean toggleRenderViewBindingState(String uid, TelriBexView view, boolean bind) {
        if (view.getCloudContext().getICoreEngine() == null) {
            return false;
        }
        view.getCloudContext().getICoreEngine()
                .setupVideoView(uid, bind ? view.getRenderView() : null, view.getVideoRenderMode());
        return true;
    }
}
