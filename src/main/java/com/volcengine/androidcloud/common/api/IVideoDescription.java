package com.volcengine.androidcloud.common.api;

import android.graphics.Point;

/**
 * A video stream profile: id, resolution, frame rate and bit rate.
 */
public interface IVideoDescription {
    int getId();

    Point getResolution();

    int getFrameRate();

    int getBitRate();
}
