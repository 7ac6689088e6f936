package com.volcengine.cloudcore.common.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return whether the point ({@code x}, {@code y}) of the parent's coordinates falls on the
     * shown {@code view}.
     */
    public static boolean isInViewPort(View view, float x, float y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains((int) x, (int) y);
    }
}
