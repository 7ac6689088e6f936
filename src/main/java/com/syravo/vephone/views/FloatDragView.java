/*
 * Floating view that the user drags within its parent; on release it slides to a screen edge and
 * dims after a pause. A press records the start point and the parent size and restores full
 * opacity. Each move shifts the view by the finger delta, clamped to the parent. Release runs
 * finishDrag, which animates the snap over 150 ms and restarts a 500 ms timer that sets alpha to
 * 0.5.
 */
package com.syravo.vephone.views;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.util2.LogConfig;
import app.util.ScreenUtil;

public class FloatDragView extends FrameLayout {

    /**
     * Created on the first snap and reused for every later animation.
     */
    public DecelerateInterpolator interpolator;

    /**
     * Parent size captured at each press; it stays zero until then, which keeps ACTION_MOVE from
     * dragging.
     */
    public int parentHeight = 0, parentWidth = 0;

    /**
     * Screen coordinates of the last applied position; they are updated only when the view
     * actually moves, so each delta is measured from there.
     */
    public int lastRawX, lastRawY;

    public Handler handler = new Handler();

    /**
     * True after a move with a nonzero delta inside a measured parent; onInterceptTouchEvent reads
     * it.
     */
    public boolean dragging;

    public Runnable fadeRunnable = this::dim;

    public FloatDragView(Context context) {
        super(context);
    }

    public FloatDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Remember the touch start and the parent's bounds
            case MotionEvent.ACTION_DOWN: {
                setAlpha(1f);
                setPressed(true);

                dragging = false;

                getParent().requestDisallowInterceptTouchEvent(true);

                this.lastRawX = rawX;
                this.lastRawY = rawY;

                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                break;
            }

            // If the finger has moved then we change to dragging mode
            case MotionEvent.ACTION_MOVE: {
                // With integer sizes this test passes only at zero or below, for example an
                // unmeasured parent, and then the move is ignored.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    dragging = false;
                } else {
                    dragging = true;

                    final int eventX = rawX - lastRawX;
                    final int eventY = rawY - lastRawY;

                    // Truncated to int, but it is zero only when both deltas are zero; a one-pixel
                    // diagonal gives 1.
                    final int distance = (int) Math.sqrt(eventX * eventX + eventY * eventY);

                    if (distance == 0) {
                        dragging = false;
                    } else {

                        float currentTranslationX = getX();
                        float currentTranslationY = getY();

                        float newTranslationX = currentTranslationX + eventX;
                        float newTranslationY = currentTranslationY + eventY;

                        // Clamp so the view stays inside the parent: with parent width 1080 and
                        // view width 100, x = 1050 becomes 980.
                        if (newTranslationX < 0.0f) {
                            newTranslationX = 0.0f;
                        } else if (newTranslationX > parentWidth - getWidth()) {
                            newTranslationX = parentWidth - getWidth();
                        }
                        if (newTranslationY < 0.0f) {
                            newTranslationY = 0.0f;
                        } else if (newTranslationY + getHeight() > parentHeight) {
                            newTranslationY = parentHeight - getHeight();
                        }
                        setX(newTranslationX);
                        setY(newTranslationY);
                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                }
                break;
            }

            // Snap to the nearest edge and schedule fading
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishDrag(rawX, rawY);
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void dim() {
        setAlpha(0.5f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the view is fully opaque or dragging, touches are taken from child views and
        // handled here; once it is dimmed and idle, children get them first.
        return getAlpha() >= 1f || dragging || super.onInterceptTouchEvent(ev);
    }

    public final void finishDrag(int x, int y) {
        snapToEdge(x, y);
        scheduleFade();
    }

    public final void scheduleFade() {
        // Removing the pending dim first restarts the 500 ms countdown instead of stacking dims
        // from repeated releases.
        handler.removeCallbacks(fadeRunnable);
        handler.postDelayed(fadeRunnable, 500);
    }

    public void snapToEdge(int rawX, int rawY) {
        setAlpha(1f);
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }
        int orientation = ScreenUtil.getOrientation(getContext());
        // An orientation value of 1 is treated as landscape; the view then snaps to the top or
        // bottom, otherwise to the left or right.
        boolean isLand = orientation == 1;
        LogConfig.logDebug("moveHide parentWidth:" + parentWidth
                + " parentHeight:" + parentHeight
                + " getWidth:" + getWidth()
                + "  getHeight:" + getHeight()
                + "  rawX:" + rawX
                + "  rawY:" + rawY);
        if (isLand) {
            if (rawY < ScreenUtil.getScreenHeight(getContext()) / 2) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(), 0);
                animator.setInterpolator(interpolator);//设置Interpolator
                animator.setDuration(150);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(), ScreenUtil.getScreenHeight(getContext()) - getHeight());
                animator.setInterpolator(interpolator);//设置Interpolator
                animator.setDuration(150);
                animator.start();
            }
        } else {
            // The edges and the halfway split use the screen size, not the parent size: rawX 600
            // on a 1080-wide screen goes right.
            if (rawX < ScreenUtil.getScreenWidth(getContext()) / 2) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                animator.setInterpolator(interpolator);//设置Interpolator
                animator.setDuration(150);
                animator.start();
            } else {
                // Moves by the remaining distance: with screen 1080, width 100 and x 700 this
                // gives xBy(280), ending at 980.
                animate().xBy(ScreenUtil.getScreenWidth(getContext()) - getWidth() - getX()).setDuration(150).setInterpolator(interpolator).start();
            }
        }

    }
}
