package app.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syravo.wabase.R;

import java.lang.ref.WeakReference;

/**
 * One shared dialog for the whole app; only one instance exists at a time.
 */
public class LoadingDialog {

    public static WeakReference<Activity> activityRef;
    public static TextView messageView;
    public static AlertDialog dialog;

    public static void dismiss() {
        // Does nothing when no dialog is showing; a dialog the user cancelled has already cleared
        // its references in its dismiss listener.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            // Dismiss errors are ignored, e.g. when the owning window is already gone.
            dialog.dismiss();
        } catch (Exception ignore) {
        }
        dialog = null;
        activityRef = null;
    }


    public static void updateDialog(Activity activity, int layoutId, String message, boolean cancelable) {
        // The dialog is rebuilt only when it is absent, its activity is gone or finishing, or another activity asks for it.
        // Otherwise it is reused, so a new layoutId has no effect.
        if (dialog == null || activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()
                || activityRef.get() != activity) {
            // A dialog still showing for another activity is closed, so only one dialog shows.
            dismiss();
            activityRef = new WeakReference<>(activity);
            dialog = new AlertDialog.Builder(activityRef.get()).create();
            final AlertDialog created = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog == created) {
                        dialog = null;
                        messageView = null;
                        activityRef = null;
                    }
                }
            });
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            // The layout must contain a TextView with id msg, or the setText below throws.
            messageView = view.findViewById(R.id.msg);
            dialog.setView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // A null message shows the default loading text.
        messageView.setText(message == null ? activity.getString(R.string.loading) : message);
        dialog.setCancelable(cancelable);
    }

    public static void showWithLayout(Activity activity, int layoutId, boolean cancelable) {
        updateDialog(activity, layoutId, null, cancelable);
        dialog.show();
    }

    public static void showWithMessage(Activity activity, String message) {
        updateDialog(activity, R.layout.dialog_progress_common, message, false);
        dialog.show();
    }

    public static void show(Activity activity) {
        showCancelable(activity, false);
    }

    public static void showCancelable(Activity activity, boolean cancelable) {
        showWithLayout(activity, R.layout.dialog_progress_common, cancelable);
    }
}
