/*
 * Shows short messages as toasts from any thread and keeps the latest one in a static field so it
 * can be cancelled. Calls from other threads are posted to a main-thread handler, so the field is
 * only assigned on the main thread.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Toast toast;

    public static void cancelToast() {
        // Does nothing when no toast has been made yet.
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(Context context, CharSequence text) {
        // Replaces the stored toast. Off the main thread the toast is created and shown on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                showLatestToast();
            });
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * duration goes straight to Toast.makeText, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> {
                toast = Toast.makeText(context, text, duration);
                showLatestToastWithDuration();
            });
        } else {
            toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

    /**
     * Needs toast to be set; the posted tasks above call it right after assigning one.
     */
    public static void showLatestToast() {
        toast.show();
    }

    public static void showLatestToastWithDuration() {
        toast.show();
    }
}
