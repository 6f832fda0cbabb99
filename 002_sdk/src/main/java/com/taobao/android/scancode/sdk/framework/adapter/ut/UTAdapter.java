/*
 * User-tracking contract: it gives a per-install device id and records named events with a
 * parameter map.
 */
package com.taobao.android.scancode.sdk.framework.adapter.ut;

import android.content.Context;

import com.taobao.android.scancode.sdk.framework.adapter.SCAdapter;

import java.util.Map;

/**
 * 用户跟踪、统计Adapter
 */
public interface UTAdapter extends SCAdapter {

    String getUTDID(Context context);

    void commtEvent(String eventName, Map<String, Object> params);
}
