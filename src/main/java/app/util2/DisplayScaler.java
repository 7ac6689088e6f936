/*
 * Rescales an activity's display metrics so that a fixed layout width in dp spans the full
 * physical screen width. The first call records the system density and scaled density. It also
 * registers a listener that refreshes the scaled density when the configuration reports a font
 * scale. Each call then derives new values from the screen width and writes them into the
 * activity's resource metrics.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配
 */
public class DisplayScaler {

    public static float baseDensity = 0;
    public static float baseScaledDensity;

    public static void adaptScreen(final Activity activity, final int baseWidth) {
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Zero means no call has recorded the real density yet.
        if (baseDensity == 0) {
            baseDensity = dm.density;
            baseScaledDensity = dm.scaledDensity;
            final Application application = activity.getApplication();
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        // For a 1080-pixel-wide screen and baseWidth 360, density becomes 3.0 and densityDpi 480.
        // With a system scaled density of 3.3 against 3.0, the scaled density stays 3.3, which
        // keeps the user's font scale ratio.
        final float targetDensity = (float) dm.widthPixels / baseWidth;
        final float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        final int targetDensityDpi = (int) (160 * targetDensity);
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDensityDpi;

        final DisplayMetrics appDm = activity.getResources().getDisplayMetrics();
        appDm.density = targetDensity;
        appDm.scaledDensity = targetScaledDensity;
        appDm.densityDpi = targetDensityDpi;
    }

    public static float setBaseScaledDensity(float scaledDensity) {
        baseScaledDensity = scaledDensity;
        return scaledDensity;
    }
}
