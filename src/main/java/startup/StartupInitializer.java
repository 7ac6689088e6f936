package startup;

import android.content.Context;

/**
 * The last step of AppInitializer.init. Every part of the app's start is set up by the steps
 * before it, so nothing is left to do here.
 */
public class StartupInitializer {

    public static void init(Context context) {
    }
}
