/*
 * Converts bits to mebibytes as a float: 8,388,608 bits gives 1.0.
 */
package com.volcengine.vegame.common.sdkreporter;

public class Utils {
    public static float bitsToMegabytes(long bits) {
        return bits / 8.0f / 1024.0f / 1024.0f;
    }
}
