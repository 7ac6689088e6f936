/*
 * Wraps an AlertDialog whose content is a padded TextView made in the constructor. Callers fill
 * the text through getMessageView, then call show; showConfirmDialog does both steps with plain
 * text. The AlertDialog is created once, so the same instance can be shown again with the same
 * buttons and listeners.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import app.util.ScreenUtil;

/**
 * A two-button message dialog. The message view is exposed so that callers can set styled or
 * clickable text.
 */
public class MessageDialog {
    private final AlertDialog dialog;
    private final TextView messageView;

    public MessageDialog(Activity activity, String title, String negText, String posText,
                         DialogInterface.OnClickListener negListener, DialogInterface.OnClickListener posListener) {
        messageView = new TextView(activity);
        // 20dp in pixels, rounded: at density 2.0 this is 40px at the sides, 20px at the top and
        // none at the bottom, where the button bar follows.
        int padding = ScreenUtil.dpToPx(activity, 20f);
        messageView.setPadding(padding, padding / 2, padding, 0);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(messageView)
                .setNegativeButton(negText, negListener)
                .setPositiveButton(posText, posListener)
                .create();
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void show(boolean cancelable) {
        // One flag drives both the back-key cancel and the outside-touch cancel, so the two never
        // differ.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Shows a dialog with title, message and two buttons; either button also closes it.
     */
    public static MessageDialog showConfirmDialog(Activity activity, String title, String message, String negText, String posText,
                                                  boolean cancelable, DialogInterface.OnClickListener negListener,
                                                  DialogInterface.OnClickListener posListener) {
        // Text is set after construction, so a caller who needs spans can do the same with
        // getMessageView instead of this helper.
        MessageDialog dialog = new MessageDialog(activity, title, negText, posText, negListener, posListener);
        dialog.getMessageView().setText(message);
        dialog.show(cancelable);
        return dialog;
    }
}
