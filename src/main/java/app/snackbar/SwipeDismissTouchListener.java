/*
 * Configures a SwipeDismissBehavior and turns touch events on a snackbar into pause and resume
 * calls on the shared SnackbarManager for the callback held in listener.
 */
package app.snackbar;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;

/**
 * 一个实现滑动以关闭功能的类。 它使用SwipeDismissBehavior，并使用触摸事件来通知SnackbarManager何时暂停或恢复关闭超时。
 */
public class SwipeDismissTouchListener {

    public SwipeDismissTouchListener(final SwipeDismissBehavior<?> swipeDismissBehavior) {
        // Fading starts at 0.1 and completes at 0.6 of the swipe distance.
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(0);
    }

    public boolean isSnackbarView(View view) {
        return view instanceof Snackbar.SnackbarLayout;
    }

    public void onTouchEvent(
            final CoordinatorLayout parent,
            final View child,
            MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the child's bounds pauses, so touches elsewhere in the
                // parent leave the timer running.
                if (parent.isPointInChildBounds(
                        child,
                        (int) ev.getX(),
                        (int) ev.getY())) {
                    SnackbarManager.getInstance().pauseTimeout(this.listener);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel always resume, wherever the press began; restoreTimeout does
                // nothing unless the record is paused.
                SnackbarManager.getInstance()
                        .restoreTimeout(this.listener);
                break;
            default:
                break;
        }
    }

    /**
     * Set this before touches arrive; while it is null, isCurrent is false and both calls do
     * nothing.
     */
    public SnackbarManager.SnackbarCallback listener;
}
