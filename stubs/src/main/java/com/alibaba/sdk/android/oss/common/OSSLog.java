package com.alibaba.sdk.android.oss.common;

/**
 * Stand-in for the outside object storage client's log switch.
 */
public class OSSLog {
    private static boolean enableLog;

    public static void enableLog() {
        enableLog = true;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }
}
