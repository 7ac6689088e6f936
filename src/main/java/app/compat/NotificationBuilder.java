/*
 * Collects the settings of one notification in public fields and hands itself to
 * NotificationAssembler, which builds the Notification from them. A base Notification is created
 * in the constructor and receives some values directly, such as the timestamp and the small icon.
 * The fluent setters store the rest in fields and return the builder for chaining, and title and
 * text pass through truncate before they are stored.
 */
package app.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder {
    public boolean colorizedSet;
    public String category;
    public Bundle extras;
    public Notification publicVersion;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public RemoteViews headsUpView;
    public String shortcutId;
    public long timeout;
    public boolean localOnly;
    public Icon icon;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public RemoteViews customContentView;
    public Bitmap largeIconBitmap;
    public CharSequence tickerText;
    public int priority;
    public boolean useChronometer;
    public CharSequence contentInfo;
    public CharSequence subText;
    public CharSequence[] textLines;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public String groupKey;
    public boolean ongoing;
    public String sortKey;
    public boolean colorized;
    public ArrayList<NotificationAction> actions = new ArrayList<>();
    public ArrayList<NotificationExtender> extenders = new ArrayList<>();
    public ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
    public boolean showBadge = true;
    public boolean alerting = false;
    public int color = 0;
    public int visibility = 0;
    public int badgeIconType = 0;
    public int groupAlertBehavior = 0;
    public int mutedReorderFlags = 0;
    public Notification baseNotification;
    public Context context;
    public String channelId;
    public int mutedFlags;
    @Deprecated
    public ArrayList<String> people;
    public boolean showTimestamp;

    public NotificationBuilder(Context context, String channelId) {
        // The base notification is created first so the constructor and setSmallIcon can write
        // straight into it.
        Notification notification = baseNotification = new Notification();
        this.context = context;
        this.channelId = channelId;

        // Default values
        notification.when = System.currentTimeMillis();
        // -1 matches Notification.STREAM_DEFAULT, leaving the choice of audio stream to the
        // system.
        baseNotification.audioStreamType = -1;
        mutedFlags = 0;
        people = new ArrayList<>();
        showTimestamp = true;
    }

    /**
     * Cuts the text to at most 5120 characters.
     */
    public static CharSequence truncate(CharSequence cs) {
        // Null passes through unchanged; for example a 6000-character title becomes its first 5120
        // characters, while one of 5120 or fewer is returned as is.
        if (cs == null) return cs;
        if (cs.length() > 5 * 1024) {
            return cs.subSequence(0, 5 * 1024);
        }
        return cs;
    }

    public Bundle getExtras() {
        // Created on first request, so callers can always add extras to the returned bundle; the
        // field itself stays null until then.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        this.progressMax = max;
        this.progress = progress;
        progressIndeterminate = indeterminate;
        return this;
    }

    public Notification build() {
        // A new assembler reads this builder's fields, so each call reflects the settings current
        // at that moment.
        Notification notification = new NotificationAssembler(this).build();

        return notification;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = truncate(text);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = truncate(title);
        return this;
    }

    public NotificationBuilder setPriority(int prio) {
        priority = prio;
        return this;
    }

    public NotificationBuilder setSmallIcon(int icon) {
        // Written to the base notification rather than to a builder field, unlike the other
        // setters here.
        baseNotification.icon = icon;
        return this;
    }
}
