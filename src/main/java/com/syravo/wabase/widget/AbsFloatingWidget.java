/*
 * A FrameLayout added straight to an activity's WindowManager as its own application window, which
 * can be dragged around the screen. Subclasses set size and start position through
 * computeLayoutSize and computeInitialPosition, and get lifecycle and touch hooks. attach builds
 * layoutParams once and detach clears them, so windowManager and layoutParams are non-null
 * together only while attached. During a gesture, dispatchTouchEvent records the down point and
 * flags a drag past a 5 px threshold. onInterceptTouchEvent then takes the gesture from the
 * children, and onTouchEvent moves the window.
 */
package com.syravo.wabase.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * <pre>
 *     desc   : 抽象可运行于Window中的多层组件
 * </pre>
 */
public abstract class AbsFloatingWidget extends FrameLayout {

    /**
     * Raw screen coordinates set on down and advanced by each applied move. Drag offsets are measured per event
     * from this point.
     */
    public final PointF touchPoint = new PointF();

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    /**
     * True from the first move past the threshold until up or cancel. While it is set,
     * onInterceptTouchEvent hands the gesture to this view instead of its children.
     */
    public boolean dragging;

    public AbsFloatingWidget(Context context) {
        super(context);
    }

    public AbsFloatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsFloatingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取Widget layout长宽
     *
     * @param metrics 屏幕参数
     * @return 长宽像素点 (长，宽)
     */
    public Point computeLayoutSize(DisplayMetrics metrics) {
        // By default the window wraps its content on both axes.
        return new Point(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取Widget layout初始位置
     *
     * @param metrics 屏幕参数
     * @return 长宽像素点 (长，宽)
     */
    public Point computeInitialPosition(DisplayMetrics metrics) {
        return new Point(0, 0);
    }

    /**
     * 将Widget添加到Window
     *
     * @param activity 当前页面
     */
    public void attach(Activity activity) {
        // The guard makes attach do nothing while already attached. A second call does not add the
        // view twice.
        if (layoutParams == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            layoutParams = new WindowManager.LayoutParams();

            Point size = computeLayoutSize(metrics);
            layoutParams.width = size.x;
            layoutParams.height = size.y;


            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Not focusable keeps key input with the activity. Not touch modal lets touches
            // outside the widget reach the windows behind it. Watch outside touch delivers those
            // touches here as ACTION_OUTSIDE.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            layoutParams.format = PixelFormat.RGBA_8888;


            Point position = computeInitialPosition(metrics);
            layoutParams.x = position.x;
            layoutParams.y = position.y;

            // The view is added before the immersive flags and onAttached, so both act on a view
            // that is already in the window.
            windowManager.addView(this, layoutParams);
            applyImmersiveFlags();
            onAttached(display);
        }
    }

    public void applyImmersiveFlags() {
        setSystemUiVisibility(
                SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void onAttached(Display display) {
    }

    public Point getPosition() {
        if (layoutParams == null) {
            // (-1, -1) marks a detached widget, since there are no layout params to read.
            return new Point(-1, -1);
        }
        return new Point(layoutParams.x, layoutParams.y);
    }

    public void setPosition(Point point) {
        // Does nothing while detached.
        if (windowManager != null && layoutParams != null) {
            layoutParams.x = point.x;
            layoutParams.y = point.y;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public boolean isAttached() {
        return windowManager != null && layoutParams != null;
    }

    /**
     * 将当前Widget从window中脱离
     */
    public void detach() {
        if (windowManager != null) {
            // onDetach runs before removal, while windowManager and layoutParams are still set.
            // Clearing them afterwards lets a later attach rebuild everything.
            onDetach();
            windowManager.removeView(this);
            layoutParams = null;
            windowManager = null;
        }
    }

    public void onDetach() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hook sees every action first, including outside touches that go no further.
        onTouchAction(ev.getAction());

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.x = ev.getRawX();
                touchPoint.y = ev.getRawY();
                setDragging(false);
                break;
            case MotionEvent.ACTION_MOVE:
                //当识别移动手势时候，拦截后续触摸事件，不响应点击
                if (isDragGesture(ev)) {
                    // A detached widget never starts a drag, because onTouchEvent would need
                    // layoutParams to move it.
                    if (layoutParams != null && !dragging) {
                        //拖拽起始时才调用一次
                        setDragging(true);
                        onDragStart();
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                onOutsideTouch();
                // ACTION_OUTSIDE is consumed here and never reaches the children.
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onTouchAction(int action) {

    }

    public void onOutsideTouch() {

    }

    public boolean isDragGesture(MotionEvent ev) {
        if (dragging) {
            return true;
        }

        // Either axis reaching 5 px counts. Example: down at (100, 100), move to (103, 105) gives
        // dy = 5, so a drag starts.
        if (Math.abs(ev.getRawX() - touchPoint.x) >= 5 || Math.abs(ev.getRawY() - touchPoint.y) >= 5) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once interception returns true, the children get ACTION_CANCEL and the rest of the
        // gesture comes to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The cast truncates, and the anchor moves by the applied delta only. A 2.7 px
                    // move shifts the window 2 px, and the 0.7 carries to the next move.
                    int dx = (int) (event.getRawX() - touchPoint.x);
                    int dy = (int) (event.getRawY() - touchPoint.y);
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    touchPoint.x += dx;
                    touchPoint.y += dy;
                    // The guard covers the widget being detached in the middle of a drag.
                    if (windowManager != null) {
                        windowManager.updateViewLayout(this, layoutParams);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end a drag, so onDragEnd runs once for every onDragStart.
                if (dragging) {
                    setDragging(false);
                    onDragEnd();
                }
                break;

            default:
                break;
        }
        // Always consuming keeps the whole gesture coming to this view even when no child takes
        // the down event.
        return true;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }
}
