package com.volcengine.vegame.common.sdkreporter;

public class Utils {
    public static float bytesToMegabytes(long bytes) {
        return bytes / 8.0f / 1024.0f / 1024.0f;
    }
}
