/*
 * Base screen for full-screen playback: onCreate makes the status and navigation bars translucent
 * and drops the title bar, and each onResume applies the 5895 system UI flags to the decor view
 * and installs a listener that applies them again whenever the fullscreen bit is cleared.
 * showDialog builds a confirmation dialog from the dialog_confirm layout and applies the same 5895
 * flags to the dialog's own window before letting it take focus.
 */
package com.syravo.vephone.activities.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.util.ScreenUtil;

public class BasePlayActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    /**
     * supportRequestWindowFeature only works before content is created; running it from onCreate
     * right after super, before any subclass calls setContentView, keeps that order.
     */
    public final void setupWindow() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        );
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * An empty title hides the title, empty content shows blank text, an empty cancelText hides
     * the cancel button and divider, and an empty confirmText falls back to a fixed label.
     * Listeners receive BUTTON_NEGATIVE or BUTTON_POSITIVE, must be non-null when their button is
     * visible, and handle dismissal themselves because nothing here dismisses the dialog.
     */
    public AlertDialog showDialog(
            String title,
            String content,
            String cancelText,
            String confirmText,
            boolean cancelable,
            DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnClickListener okListener) {

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        if (dialog.getWindow() != null) {
            // The window starts not focusable and regains focus only after its UI flags are set
            // below.
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
        }
        View dialogContent = View.inflate(this, R.layout.dialog_confirm, null);
        TextView titleView = dialogContent.findViewById(R.id.confirm_title);
        TextView contentView = dialogContent.findViewById(R.id.confirm_content);
        Button negativeBtn = dialogContent.findViewById(R.id.btn_cancel);
        Button positiveBtn = dialogContent.findViewById(R.id.btn_confirm);
        View divider = dialogContent.findViewById(R.id.divider);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }

        if (TextUtils.isEmpty(cancelText)) {
            negativeBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            negativeBtn.setText(cancelText);
        }

        if (TextUtils.isEmpty(confirmText)) {
            positiveBtn.setText("确定");
        } else {
            positiveBtn.setText(confirmText);
        }

        negativeBtn.setOnClickListener(v -> cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));

        positiveBtn.setOnClickListener(v -> okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));

        // Size, content and UI flags are applied after show(); if getWindow() returns null, the
        // dialog is returned without being shown.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            // The width is fixed at 290 dp converted to pixels, and the height wraps the content.
            window.setLayout(ScreenUtil.dpToPx(this, 290.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(dialogContent);
            window.getDecorView().setSystemUiVisibility(5895);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
    }

    public final void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // 5895: immersive sticky fullscreen with hidden navigation bar
        decorView.setSystemUiVisibility(5895);
        decorView.setOnSystemUiVisibilityChangeListener(this::onSystemUiChanged);
    }

    /**
     * Applies the flags again only when SYSTEM_UI_FLAG_FULLSCREEN is missing from the reported
     * visibility, so a change that keeps that bit set does nothing.
     */
    private void onSystemUiChanged(int uiVisibility) {
        if ((uiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN) {
            getWindow().getDecorView().setSystemUiVisibility(5895);
        }
    }
}
