package com.volcengine.androidcloud.common.model;

/**
 * One touch point that the pod reports (reusable through a pool).
 */
public class BriefTouchEvent {
    public float x;
    public float y;
    public int actionPointerId;
    public int pointerId;
    public int action;

    public void set(float x, float y, int actionPointerId, int pointerId, int action) {
        this.x = x;
        this.y = y;
        this.actionPointerId = actionPointerId;
        this.pointerId = pointerId;
        this.action = action;
    }
}
