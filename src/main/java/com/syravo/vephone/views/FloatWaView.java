/*
 * Draws a floating, translucent badge with a centred text label and a click target the size of its
 * background drawable. It starts at the position saved in preferences when it last detached, and
 * after each drag it waits 100 ms and then bounce-animates along the screen's longer axis out to
 * half the screen extent, on the side it already sits. A single snapRunnable posted to the
 * main-thread handler is cancelled whenever a drag starts, so only the latest release snaps. The
 * dragging flag set at drag end is cleared by DraggingResetListener, or at once when no movement
 * is needed.
 */
package com.syravo.vephone.views;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syravo.vephone.R;
import com.syravo.wabase.widget.AbsFloatingWidget;

import app.util.PrefsManager;
import app.util.ScreenUtil;

public class FloatWaView extends AbsFloatingWidget {
    public static final String KEY_LAST_X = "KEY_LAST_X";
    public static final String KEY_LAST_Y = "KEY_LAST_Y";

    public final Drawable background;

    public final TextView label;
    public final View clickTarget;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so removeCallbacks can match and cancel a pending snap.
     */
    public final Runnable snapRunnable;

    public FloatWaView(Context context) {
        this(context, null);
    }

    public FloatWaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public FloatWaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before scheduleSnap runs at the end of the constructor.
        snapRunnable = this::snapToEdge;

        setWillNotDraw(false);

        background = context.getDrawable(R.drawable.float_wa_bg);
        setBackgroundDrawable(background);
        // Idle alpha is 96 of 255; onTouchAction raises it to 255 on touch down and restores 96 on
        // touch up.
        background.setAlpha(96);

        label = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        label.setTypeface(null, Typeface.BOLD);
        addView(label, params);

        clickTarget = new View(context);
        addView(clickTarget, new FrameLayout.LayoutParams(background.getIntrinsicWidth(), background.getIntrinsicHeight()));

        // Snaps once right after construction so the badge starts at an edge.
        scheduleSnap();
    }

    @Override
    public Point computeInitialPosition(DisplayMetrics metrics) {
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int[] location = ScreenUtil.getViewLocation(this);

        Point p = new Point();
        p.x = PrefsManager.getInstance().getInt(KEY_LAST_X, (screenWidth / 2 - location[0]));
        p.y = PrefsManager.getInstance().getInt(KEY_LAST_Y, -(int) (screenHeight / 4.0 + 0.5));

        return p;
    }

    @Override
    public void onDragStart() {
        mainHandler.removeCallbacks(snapRunnable);
    }

    @Override
    public void onDragEnd() {
        // Stays marked as dragging until the snap finishes; a new drag within the 100 ms delay
        // cancels the pending snap.
        setDragging(true);
        mainHandler.postDelayed(snapRunnable, 100);
    }

    @Override
    public void onTouchAction(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                background.setAlpha(255);
                break;
            case MotionEvent.ACTION_UP:
                background.setAlpha(96);
                break;
        }
    }

    @Override
    public void onDetach() {
        // Saves the current position so computeInitialPosition restores it on the next attach, and
        // does this before the base class detaches.
        Point p = getPosition();
        PrefsManager.getInstance().putInt(KEY_LAST_X, p.x);
        PrefsManager.getInstance().putInt(KEY_LAST_Y, p.y);

        super.onDetach();
    }

    public void scheduleSnap() {
        // Removes any pending snap first, so at most one is queued.
        mainHandler.removeCallbacks(snapRunnable);
        mainHandler.post(snapRunnable);
    }

    public void setLabel(String label, int color) {
        this.label.setTextColor(color);
        this.label.setText(label);
    }

    public void setClickListener(OnClickListener listener) {
        clickTarget.setOnClickListener(listener);
    }

    private void snapToEdge() {
        setAlpha(96);

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        boolean isPortrait = ScreenUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT;
        int range = isPortrait ? displayMetrics.heightPixels : displayMetrics.widthPixels;

        Point p = getPosition();
        int baseValue = isPortrait ? p.y : p.x;
        // Distance left to half the range, e.g. portrait, 2400 px high, y = -300 gives 1200 - 300
        // = 900; at or beyond ±1200 it is 0 and nothing animates.
        int distance = (int) Math.max(0.5 * range - Math.abs(baseValue), 0);

        if (distance == 0) {
            setDragging(false);
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(distance);
        valueAnimator.setInterpolator(new BounceInterpolator());

        // Duration scales with distance: 900 of 2400 px gives a ratio of 0.75 and 375 ms, and a
        // full half-range move takes 500 ms.
        float displacementRatio = distance * 2.0f / range;
        int animationDuration = (int) (500.0f * displacementRatio);
        valueAnimator.setDuration(animationDuration);

        valueAnimator.addUpdateListener(animation -> {
            int x;
            int y;
            // The animated value runs from 0 to distance and is added to the captured base away
            // from the centre; a base of exactly 0 moves negative in portrait and positive in
            // landscape.
            int diff = (int) animation.getAnimatedValue();
            if (isPortrait) {
                x = p.x;
                y = baseValue > 0 ? baseValue + diff : baseValue - diff;
            } else {
                y = p.y;
                x = baseValue >= 0 ? baseValue + diff : baseValue - diff;
            }

            // p is reused each frame, but x or y is rebuilt from baseValue, so offsets do not
            // accumulate.
            p.set(x, y);
            setPosition(p);
        });

        valueAnimator.addListener(new DraggingResetListener(this));

        valueAnimator.start();
    }
}
