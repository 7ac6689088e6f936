/*
 * Holds one clarity result as plain public fields, set either one by one or all at once through
 * the full constructor. The @Keep annotation stops code shrinking from removing or renaming the
 * class, so its name and fields stay intact.
 */
package com.volcengine.cloudcore.service.clarity;

import androidx.annotation.Keep;

@Keep
public class ClarityResult {
    public int    result;
    public int    from;
    public int    current;
    public int    width;
    public int    height;
    public int    kbps;
    public int    fps;
    public String callUserId;
    public int    action;

    public ClarityResult() {
    }

    public ClarityResult(final int result, final int from, final int current, final int width, final int height, final int kbps, final int fps, final String callUserId, final int action) {
        this.result = result;
        this.from = from;
        this.current = current;
        this.width = width;
        this.height = height;
        this.kbps = kbps;
        this.fps = fps;
        this.callUserId = callUserId;
        this.action = action;
    }
}
