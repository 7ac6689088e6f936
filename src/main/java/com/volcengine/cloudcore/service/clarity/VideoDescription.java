/*
 * Immutable snapshot of one video profile: its id, width, height, frame rate and bitrate in kbps,
 * exposed through IVideoDescription. It also serves as the placeholder when no stream information
 * is available.
 */
package com.volcengine.cloudcore.service.clarity;

import android.graphics.Point;

import androidx.annotation.Keep;

import com.volcengine.androidcloud.common.api.IVideoDescription;

import java.util.Locale;

@Keep
public class VideoDescription implements IVideoDescription {
    private final int id;
    private final int width;
    private final int height;
    private final int kbps;
    private final int fps;

    /**
     * Parameters arrive as (id, width, height, fps, kbps), with fps before kbps.
     */
    public VideoDescription(int id, int width, int height, int fps, int kbps) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.kbps = kbps;
        this.fps = fps;
    }

    @Override
    public String toString() {
        // Height comes before width, so 1280x720 at 2000 kbps and 30 fps prints "720/1280 2000Kbps
        // 30fps".
        String dest = String.format(Locale.getDefault(), "%d/%d", height, width);
        dest += String.format(Locale.getDefault(), " %dKbps", kbps);
        dest += String.format(Locale.getDefault(), " %dfps", fps);
        return dest;
    }

    @Override
    public int getBitRate() {
        return kbps;
    }

    @Override
    public int getFrameRate() {
        return fps;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Point getResolution() {
        // A new Point is built on each call, so changing it does not alter this object.
        return new Point(width, height);
    }
}
