package com.taobao.tao.log.monitor;

import android.util.Log;

/**
 * Stand-in for the host logging SDK's stage monitor: each report is written to android.util.Log.
 */
public class TLogMonitor {
    private static final String TAG = "TLogMonitor";

    public void stageError(String stage, String type, Throwable throwable) {
        Log.e(TAG, stage + " " + type, throwable);
    }

    public void stageError(String stage, String type, String message) {
        Log.e(TAG, stage + " " + type + ": " + message);
    }

    public void stageInfo(String stage, String type, String message) {
        Log.i(TAG, stage + " " + type + ": " + message);
    }
}
