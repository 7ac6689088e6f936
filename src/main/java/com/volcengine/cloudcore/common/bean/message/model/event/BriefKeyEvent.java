package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * Body of the JSON key command (1): a key action ({@code KeyEvent.ACTION_DOWN} or
 * {@code ACTION_UP}) and an Android key code.
 */
public class BriefKeyEvent {

    public int action;
    public int keycode;

    public static BriefKeyEvent obtain(int action, int keyCode) {
        BriefKeyEvent event = new BriefKeyEvent();
        event.action = action;
        event.keycode = keyCode;
        return event;
    }
}
