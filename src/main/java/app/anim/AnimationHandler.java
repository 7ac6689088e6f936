/*
 * Drives per-frame animation callbacks on the calling thread. addCallback registers a callback
 * and, when the list was empty, asks the frame provider for a frame. Each Choreographer frame
 * reaches FrameDispatcher.dispatchFrame, which runs doAnimationFrame and asks for another frame
 * while any list slot remains. A callback given a delay is held back until its recorded uptime has
 * passed. Removal only nulls a slot, so a running frame loop keeps its indices, and
 * doAnimationFrame compacts the list at the end of each frame. The state has no synchronisation,
 * and getInstance gives each thread its own instance.
 */
package app.anim;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public class AnimationHandler {

    // One handler per thread, created on first request.
    public static final ThreadLocal<AnimationHandler> threadInstance =
        new ThreadLocal<AnimationHandler>();
    // Uptime before which a delayed callback is not run.
    public final SimpleArrayMap<AnimationCallback, Long> delayedCallbacks =
        new SimpleArrayMap<AnimationCallback, Long>();
    /**
     * Callbacks run in registration order. Removed entries stay as null slots until
     * cleanUpCallbacks runs, so size() counts them too.
     */
    public final ArrayList<AnimationCallback> callbacks = new ArrayList<>();
    public final FrameDispatcher frameDispatcher = new FrameDispatcher();
    // Created lazily in getFrameProvider().
    public FrameProvider frameProvider;
    /**
     * Set by removeCallback when a slot is nulled; cleanUpCallbacks scans the list only while this
     * is true.
     */
    public boolean cleanupPending = false;

    /**
     * Two calls on one thread return the same object, and calls on different threads never share
     * one.
     */
    public static AnimationHandler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new AnimationHandler());
        }
        return threadInstance.get();
    }

    public void addCallback(AnimationCallback callback, long delayMs) {
        // Only an empty list triggers a request, because while the list is non-empty dispatchFrame
        // requests the next frame itself; this avoids posting the frame callback twice.
        if (callbacks.size() == 0) {
            getFrameProvider().requestFrame();
        }
        // A callback already present is not added again, but a positive delay below still resets
        // its start time.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

        // A delay of zero or less adds no entry and leaves any earlier delay entry for this
        // callback in place.
        if (delayMs > 0) {
            delayedCallbacks.put(callback, SystemClock.uptimeMillis() + delayMs);
        }
    }

    public final void cleanUpCallbacks() {
        if (cleanupPending) {
            // Walks backwards so that removing a slot never shifts an index not yet visited.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i) == null) {
                    callbacks.remove(i);
                }
            }
            cleanupPending = false;
        }
    }

    /**
     * Runs every registered callback whose delay has passed, then drops removed entries.
     *
     * @param currentTime the frame time passed on to the callbacks
     */
    public void doAnimationFrame(long currentTime) {
        // Delays are checked against this uptime, while callbacks receive currentTime; when called
        // from dispatchFrame, both are SystemClock uptime readings.
        final long frameTime = SystemClock.uptimeMillis();

        // size() is read on each pass, so a callback added during this loop runs in the same
        // frame. Removals only null a slot, so no entry is skipped.
        for (int i = 0; i < callbacks.size(); i++) {
            final AnimationCallback callback = callbacks.get(i);
            if (callback == null) {
                continue;
            }

            if (isCallbackReady(callback, frameTime)) {
                callback.onAnimationFrame(currentTime);
            }
        }

        // Compacts only after the loop, so indices stay stable while callbacks run.
        cleanUpCallbacks();
    }

    public FrameProvider getFrameProvider() {
        if (frameProvider == null) {
            frameProvider = new ChoreographerFrameProvider(frameDispatcher);
        }
        return frameProvider;
    }

    public final boolean isCallbackReady(AnimationCallback callback, long currentTime) {
        final Long pendingTime = delayedCallbacks.get(callback);
        if (pendingTime == null) {
            return true;
        }
        // The comparison is strict. A delay of 50 added at uptime 1000 stores 1050, so a frame at
        // 1050 skips the callback and one at 1051 runs it and drops the entry; after that every
        // lookup returns null and the callback runs on each frame.
        if (pendingTime < currentTime) {
            delayedCallbacks.remove(callback);
            return true;
        }
        return false;
    }

    public void removeCallback(AnimationCallback callback) {
        // Clears any pending delay, so a later addCallback without a delay runs the callback at
        // once.
        delayedCallbacks.remove(callback);
        final int id = callbacks.indexOf(callback);
        if (id >= 0) {
            // populate the list with nulls and then clean it later
            callbacks.set(id, null);
            cleanupPending = true;
        }
    }

    public interface AnimationCallback {
        boolean onAnimationFrame(long frameTime);
    }

    /**
     * Handles a frame and asks for the next one while callbacks remain.
     */
    public class FrameDispatcher {
        /**
         * As a non-static inner class it reads the enclosing handler's list. The size check runs
         * after doAnimationFrame has compacted the list, so once every callback is removed no
         * further frame is requested.
         */
        public void dispatchFrame() {
            lastFrameTime = SystemClock.uptimeMillis();
            doAnimationFrame(lastFrameTime);
            if (callbacks.size() > 0) {
                getFrameProvider().requestFrame();
            }
        }
    }

    /**
     * Uptime in milliseconds of the last dispatched frame; it stays 0 until the first frame.
     */
    public long lastFrameTime = 0;

    /**
     * Schedules the next call to {@link FrameDispatcher#dispatchFrame()}.
     */
    public static abstract class FrameProvider {

        public final FrameDispatcher frameDispatcher;

        public FrameProvider(FrameDispatcher frameDispatcher) {
            this.frameDispatcher = frameDispatcher;
        }

        public abstract void requestFrame();
    }

    /**
     * A default frame callback provider used in AnimationHandler. It uses Choreographer#
     * postFrameCallback(Choreographer.FrameCallback) for scheduling next frame.
     */
    public static class ChoreographerFrameProvider extends FrameProvider {

        /**
         * The Choreographer of the thread that built the provider; Choreographer.getInstance
         * requires that thread to have a Looper.
         */
        public final Choreographer choreographer;

        /**
         * A single reusable callback. The frame time in nanoseconds is ignored, and dispatchFrame
         * reads uptime instead.
         */
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                frameDispatcher.dispatchFrame();
            }
        };

        public ChoreographerFrameProvider(FrameDispatcher frameDispatcher) {
            super(frameDispatcher);
            choreographer = Choreographer.getInstance();
        }

        @Override
        public void requestFrame() {
            // A posted frame callback fires once, which is why dispatchFrame posts again on every
            // frame.
            choreographer.postFrameCallback(frameCallback);
        }
    }

}
