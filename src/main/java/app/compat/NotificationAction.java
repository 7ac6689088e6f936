/*
 * Mutable data holder for one notification action: its title, intent, icon, remote inputs, extras
 * and behaviour flags, read back through plain getters. Only the icon getter does any work,
 * building an icon from a resource id on first request.
 */
package app.compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

public class NotificationAction {
    public Bundle extras;
    public IconCompat icon;
    public RemoteInput[] remoteInputs;
    public boolean allowGeneratedReplies;
    public boolean showsUserInterface;
    public int semanticAction;
    public boolean contextual;

    /**
     * Resource id of the icon, used by {@link #getIcon()} when no icon is set.
     */
    @Deprecated
    public int iconResId;

    public CharSequence title;
    public PendingIntent actionIntent;
    public boolean authenticationRequired;

    /**
     * Creates the icon from {@link #iconResId} on first use if none is set.
     */
    public IconCompat getIcon() {
        // Runs only while no icon is set and the id is nonzero; the built icon is stored in the
        // icon field, so later calls return that same object, and with no icon and a zero id the
        // result is null.
        if (icon == null && iconResId != 0) {
            icon = IconCompat.createWithResource(null, "", iconResId);
        }
        return icon;
    }

    public PendingIntent getActionIntent() {
        return actionIntent;
    }

    public boolean isAllowGeneratedReplies() {
        return allowGeneratedReplies;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }

    public int getSemanticAction() {
        return semanticAction;
    }

    public boolean isShowsUserInterface() {
        return showsUserInterface;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    public boolean isContextual() {
        return contextual;
    }
}
