/*
 * Static logging helpers that write under one tag and stay silent unless the current SCManager
 * config has debug mode on. Each message goes to the bound LogAdapter if there is one, otherwise
 * to Android's Log. Error logging also appends the throwable's description and stack trace.
 */
package com.taobao.android.scancode.sdk.framework.core.a;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.scancode.sdk.framework.adapter.SCAdapterManager;
import com.taobao.android.scancode.sdk.framework.adapter.log.LogAdapter;
import com.taobao.android.scancode.sdk.framework.core.SCManager;
import com.taobao.android.scancode.sdk.framework.core.config.SCConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 功能：日志工具类
 */
public class SCLog {

    private static final String TAG = "scancode";

    public static void i(String msg) {
        // Null or empty messages are dropped for info and warning, unlike errors.
        if (!isLogEnabled() || TextUtils.isEmpty(msg)) {
            return;
        }
        LogAdapter adapter = SCAdapterManager.getAdapter(LogAdapter.class);
        if (adapter == null) {
            Log.i(TAG, msg);
            return;
        }
        adapter.i(TAG, msg);
    }

    public static void w(String msg) {
        if (!isLogEnabled() || TextUtils.isEmpty(msg)) {
            return;
        }
        LogAdapter adapter = SCAdapterManager.getAdapter(LogAdapter.class);
        if (adapter == null) {
            Log.w(TAG, msg);
            return;
        }
        adapter.w(TAG, msg);
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(Throwable throwable) {
        e(null, throwable);
    }

    public static void e(String msg, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        // Errors are never dropped for lack of a message: e(throwable) logs "ERROR: " followed by
        // the throwable and its trace.
        if (TextUtils.isEmpty(msg)) {
            msg = "ERROR: ";
        }
        if (throwable != null) {
            // Renders the stack trace into memory so it can be appended to the message text.
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(s);
            throwable.printStackTrace(pw);
            pw.flush();
            msg += throwable.toString() + "\n" + s.toString();
            try {
                s.close();
            } catch (IOException e) {
                //do nothing
            }
        }
        LogAdapter adapter = SCAdapterManager.getAdapter(LogAdapter.class);
        if (adapter == null) {
            Log.e(TAG, msg);
            return;
        }
        adapter.e(TAG, msg);
    }

    private static boolean isLogEnabled() {
        SCConfig config = SCManager.getInstance().getCurrentConfig();
        // Calls getInstance, so logging before SCManager exists creates it with a default
        // release-mode config and returns false.
        return config != null && !config.isRelease();
    }


}
