/*
 * Alarm results here are only written to the Android log.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

/**
 * Stand-in for the outside monitoring SDK: its alarms are written to android.util.Log.
 */
public class AppMonitor {
    private static final String TAG = "AppMonitor";

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            Log.i(TAG, "alarm success " + module + "/" + monitorPoint);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.w(TAG, "alarm fail " + module + "/" + monitorPoint + " code=" + errorCode + " msg=" + errorMsg);
        }
    }
}
