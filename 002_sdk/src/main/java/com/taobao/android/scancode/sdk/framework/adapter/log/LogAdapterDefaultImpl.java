/*
 * Forwards each level to android.util.Log with the tag and message unchanged, so under Robolectric
 * the lines show up in ShadowLog.
 */
package com.taobao.android.scancode.sdk.framework.adapter.log;

import android.content.Context;
import android.util.Log;

/**
 * Bound when the app has no LogAdapterImpl: writes to android.util.Log at the matching level.
 */
public class LogAdapterDefaultImpl implements LogAdapter {

    /**
     * Needs no setup, so the context is ignored.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
