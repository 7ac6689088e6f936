package com.volcengine.cloudcore.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What PodStart tells the pod about this device: chips, memory, screen and video decoders.
 */
public final class DeviceUtil {

    public static final String DEVICE_INFO = Build.MANUFACTURER + " " + Build.MODEL
            + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";

    private static volatile Pair<String, String> sMediaData;

    private DeviceUtil() {
    }

    /**
     * Looks up the video decoders ahead of the first PodStart, on a thread of its own.
     */
    public static void preInitInfo() {
        new Thread(DeviceUtil::getMediaData, "DeviceUtil").start();
    }

    public static String getCpuName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MODEL : Build.HARDWARE;
    }

    /**
     * @return the GPU's name; it is only known inside a GL context, which the SDK does not open
     * for this, so it is "".
     */
    public static String getGpuName() {
        return "";
    }

    /**
     * @return the device's total memory in MiB.
     */
    public static long getMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info.totalMem / (1024 * 1024);
    }

    public static int getDensity() {
        return metrics().densityDpi;
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * @return the names of the H.264 and the H.265 decoder, "none" where there is none.
     */
    public static Pair<String, String> getMediaData() {
        Pair<String, String> data = sMediaData;
        if (data == null) {
            data = Pair.create(findDecoder("video/avc"), findDecoder("video/hevc"));
            sMediaData = data;
        }
        return data;
    }

    private static String findDecoder(String mimeType) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return info.getName();
                    }
                }
            }
        } catch (RuntimeException e) {
            // A device without a codec list has no decoder to name.
        }
        return "none";
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
