/*
 * Factory for notification bubble metadata; the shown method returns null for any argument.
 */
package app.compat;

import android.app.Notification;

public final class BubbleHelper {
    public static Notification.BubbleMetadata createBubbleMetadata(BubbleHelper bubbleHelper) {
        return null;
    }
}
