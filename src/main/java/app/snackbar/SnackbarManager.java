/*
 * Tracks the current and next snackbar records and their dismiss timeouts on a main-thread
 * Handler. scheduleTimeout posts a what-0 message carrying the record, and the handler routes it
 * to onTimeout. Under the lock, onTimeout dismisses the record only if it is still current or
 * next. pauseTimeout and restoreTimeout let touch handling cancel and later re-post the current
 * record's message.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** 
 * 管理 Snackbar 显示超时的类。
*/
public class SnackbarManager {

    public static SnackbarManager instance;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public final Object lock = new Object();

    /**
     * Each message carries its record as obj, so removeCallbacksAndMessages(record) cancels
     * exactly that record's pending timeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 0:
                            onTimeout((SnackbarRecord) message.obj);
                            return true;
                        default:
                            return false;
                    }
                }
            });

    public SnackbarRecord current;
    public SnackbarRecord next;

    /**
     * 记录一个 Snackbar 的回调（弱引用）、显示时长和暂停状态。
     */
    public static class SnackbarRecord {
        public WeakReference<SnackbarCallback> callbackRef;
        public int duration;
        public boolean paused;

        public boolean matches(SnackbarCallback callback) {
            // Compares by identity with the weakly held callback; a collected callback or a null
            // argument never matches.
            return (callback != null && callbackRef.get() == callback);
        }
    }

    /** SnackbarManager用来通知关闭Snackbar的回调。*/
    public interface SnackbarCallback {
        void dismiss(int event);
    }

    /**
     * Returns false, leaving any pending message in place, when the callback has already been
     * collected.
     */
    public final boolean dismissRecord(SnackbarRecord record, int event) {
        SnackbarCallback callback = record.callbackRef.get();
        if (callback != null) {
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    public void onTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // A record that is no longer current or next when its message arrives is ignored.
            if (current == record || next == record) {
                dismissRecord(record, 2);
            }
        }
    }

    public void pauseTimeout(final SnackbarCallback callback) {
        synchronized (lock) {
            // The paused flag makes repeated pause calls do nothing after the first.
            if (isCurrent(callback) && !current.paused) {
                current.paused = true;
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    public void restoreTimeout(final SnackbarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback) && current.paused) {
                current.paused = false;
                scheduleTimeout(current);
            }
        }
    }

    /**
     * Any positive duration is used as milliseconds, -1 gives 1500, and 0 or anything below -2
     * gives 2750; for example, duration 4000 fires after 4000 ms.
     */
    public final void scheduleTimeout(SnackbarRecord record) {
        int delay;
        // 时长为 -2 时不安排超时
        if (record.duration == -2) {
            return;
        } else if (record.duration > 0) {
            delay = record.duration;
        } else if (record.duration == -1) {
            delay = 1500;
        } else {
            delay = 2750;
        }

        // Clearing first keeps at most one pending timeout per record when it is rescheduled.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), delay);
    }

    public final boolean isCurrent(SnackbarCallback callback) {
        return current != null && current.matches(callback);
    }
}
