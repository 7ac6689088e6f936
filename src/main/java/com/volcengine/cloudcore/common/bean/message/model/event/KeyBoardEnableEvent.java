package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON command (40) that turns the pod's keyboard on or off.
 */
public class KeyBoardEnableEvent {

    public boolean enable;

    public KeyBoardEnableEvent(boolean enable) {
        this.enable = enable;
    }
}
