/*
 * Per-level logging contract, each method taking a tag and a message, resolved through
 * SCAdapterManager.
 */
package com.taobao.android.scancode.sdk.framework.adapter.log;

import com.taobao.android.scancode.sdk.framework.adapter.SCAdapter;

/**
 * 日志Adapter
 */
public interface LogAdapter extends SCAdapter {

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
