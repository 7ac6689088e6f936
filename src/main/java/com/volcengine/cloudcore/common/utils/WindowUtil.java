package com.volcengine.cloudcore.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Window helpers.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /**
     * @return the activity that hosts {@code view}, or null.
     */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * @return the window's size and its display cutouts as JSON, for a pod that adapts its
     * picture to a notched screen.
     */
    public static String getWindowParam(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        JSONObject json = new JSONObject();
        try {
            json.put("width", decor.getWidth());
            json.put("height", decor.getHeight());
            JSONArray cutouts = new JSONArray();
            WindowInsets insets = decor.getRootWindowInsets();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    for (Rect rect : cutout.getBoundingRects()) {
                        cutouts.put(new JSONArray().put(rect.left).put(rect.top).put(rect.right).put(rect.bottom));
                    }
                }
            }
            json.put("cutouts", cutouts);
        } catch (JSONException e) {
            // The keys are constants, so nothing is thrown.
        }
        return json.toString();
    }
}
