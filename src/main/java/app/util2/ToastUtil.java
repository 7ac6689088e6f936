package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Toast toast;

    public static void cancelToast() {
        // Cancels only the most recently created toast.
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(Context context, CharSequence text) {
        // Replaces the stored toast, so a posted show displays whichever toast is latest when it
        // runs. Two quick calls off the main thread both show the second.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showLatestToast());
        } else {
            toast.show();
        }
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        toast = Toast.makeText(context, text, duration);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showLatestToastWithDuration());
        } else {
            toast.show();
        }
    }

    public static void showLatestToast() {
        toast.show();
    }

    public static void showLatestToastWithDuration() {
        toast.show();
    }
}
