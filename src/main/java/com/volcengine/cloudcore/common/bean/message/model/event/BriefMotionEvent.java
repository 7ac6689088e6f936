package com.volcengine.cloudcore.common.bean.message.model.event;

/**
 * One pointer of a touch sent to the pod. {@code x} and {@code y} are fractions (0..1) of the
 * streamed picture; {@code action} is the whole {@code MotionEvent} action, with the pointer index
 * packed in, and {@code actionPointerId} the id of the pointer that action is about.
 */
public class BriefMotionEvent {

    public float x;
    public float y;
    public int action;
    public int actionPointerId;
    public int pointerId;
    public float pressure;
    public float radius;

    public BriefMotionEvent set(float x, float y, int actionPointerId, int pointerId, int action) {
        this.x = x;
        this.y = y;
        this.actionPointerId = actionPointerId;
        this.pointerId = pointerId;
        this.action = action;
        return this;
    }

    @Override
    public String toString() {
        return "BriefMotionEvent{x=" + x + ", y=" + y + ", action=" + action
                + ", actionPointerId=" + actionPointerId + ", pointerId=" + pointerId + "}";
    }
}
