/*
 * Adapts an engine stream's video description to the IVideoDescription interface: every getter
 * forwards to the wrapped description, which is set at construction and never replaced, so each
 * call reads that description's current values.
 */
package com.volcengine.cloudcore.common.bean.model;

import android.graphics.Point;

import com.volcengine.androidcloud.common.api.IVideoDescription;
import com.volcengine.cloudcore.engine.coreengine.bean.StreamInfo;

/**
 * The video profile that the engine reports for a stream, as the clarity service hands it out.
 */
public class BytecpVideoDescription implements IVideoDescription {

    private final StreamInfo.VideoDescription mDescription;

    /**
     * The description must not be null, since every getter and toString dereference it.
     */
    public BytecpVideoDescription(StreamInfo.VideoDescription description) {
        mDescription = description;
    }

    @Override
    public int getId() {
        return mDescription.getId();
    }

    @Override
    public Point getResolution() {
        return mDescription.getResolution();
    }

    @Override
    public int getFrameRate() {
        return mDescription.getFrameRate();
    }

    @Override
    public int getBitRate() {
        return mDescription.getBitRate();
    }

    @Override
    public String toString() {
        Point size = getResolution();
        // Example: a 1280x720 profile at 30 fps and 4000 Kbps prints as "1280x720 30fps 4000Kbps".
        return size.x + "x" + size.y + " " + getFrameRate() + "fps " + getBitRate() + "Kbps";
    }
}
