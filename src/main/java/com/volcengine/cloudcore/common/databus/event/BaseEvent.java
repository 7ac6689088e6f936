package com.volcengine.cloudcore.common.databus.event;

import androidx.annotation.NonNull;

/**
 * An event on the DataBus. DataBus hands it to the listeners subscribed under its name.
 */
public class BaseEvent {
    /** The name listeners subscribe to, e.g. "streamStarted". */
    public final String name;
    /** The user the event is about, if any. */
    public final String uid;

    public BaseEvent(String name) {
        this(name, null);
    }

    protected BaseEvent(String name, String uid) {
        this.name = name;
        this.uid = uid;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", uid=" + uid + "}";
    }
}
