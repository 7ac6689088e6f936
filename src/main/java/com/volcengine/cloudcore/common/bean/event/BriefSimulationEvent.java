package com.volcengine.cloudcore.common.bean.event;

/**
 * Body of the JSON gamepad command (10): the sticks (-32767..32767), the triggers (0..255) and a
 * key with its action; {@code key} is -1 when no key is pressed.
 */
public class BriefSimulationEvent {

    public int left_x;
    public int left_y;
    public int right_x;
    public int right_y;
    public int left_t;
    public int right_t;
    public int key = -1;
    public int action = -1;

    /**
     * Sets the sticks and triggers back to rest and clears the key.
     */
    public void recycle() {
        left_x = 0;
        left_y = 0;
        right_x = 0;
        right_y = 0;
        left_t = 0;
        right_t = 0;
        key = -1;
        action = -1;
    }
}
