/*
 * Wraps a PopupWindow configured from Builder values. Both show methods dim the host window before
 * showing, and the dismiss listener set in the constructor restores it. As a result, dimming ends
 * however the popup closes: by an outside touch, the back key or dismissPopup. Dimming happens
 * only when the builder asked for it and the context is an Activity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow that closes on an outside touch and can dim the activity behind it
 * while it shows.
 */
public class PopupHelper {
    private final PopupWindow popupWindow;
    private final Context context;
    private final boolean dimBackground;

    private PopupHelper(Builder builder) {
        context = builder.context;
        dimBackground = builder.dimBackground;
        // The true argument makes the window focusable, so it takes key input, including the back
        // key that closes it.
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height, true);
        // A transparent background; on older platform versions a PopupWindow dismisses on an
        // outside touch only when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(builder.inputMethodMode);
        popupWindow.setSoftInputMode(builder.softInputMode);
        popupWindow.setOnDismissListener(() -> setDim(false));
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setDim(true);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        setDim(true);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    private void setDim(boolean dim) {
        if (dimBackground && context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            // Alpha 0.5 makes the whole activity window half transparent behind the popup; 1
            // restores it. The attributes are read, changed and written back, so other window
            // settings are kept.
            params.alpha = dim ? 0.5f : 1f;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean dimBackground;
        /**
         * Without setSize, both sides wrap the content view.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * These defaults leave keyboard handling to the platform: input method use follows the
         * window's focusability, and the soft input state is unspecified.
         */
        private int inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
        private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDimBackground(boolean dimBackground) {
            this.dimBackground = dimBackground;
            return this;
        }

        /**
         * Must be set before create; the PopupWindow takes the view when it is constructed.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setInputMethodMode(int mode) {
            this.inputMethodMode = mode;
            return this;
        }

        public Builder setSoftInputMode(int mode) {
            this.softInputMode = mode;
            return this;
        }

        public PopupHelper create() {
            // Each call builds a new PopupWindow from the builder's current values, so later
            // builder changes do not reach a helper that was already created.
            return new PopupHelper(this);
        }
    }
}
