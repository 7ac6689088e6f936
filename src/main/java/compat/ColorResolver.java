package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads colour resources on every API level.
 */
public class ColorResolver {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
