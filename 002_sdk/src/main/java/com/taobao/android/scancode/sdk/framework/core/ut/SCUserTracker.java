/*
 * Singleton holding the current user info, plus a static helper that forwards tracking events to
 * the bound UTAdapter. SCManager fills the user info during init. Events are silently dropped when
 * the name is empty or no UTAdapter is bound.
 */
package com.taobao.android.scancode.sdk.framework.core.ut;

import android.text.TextUtils;

import com.taobao.android.scancode.sdk.framework.adapter.SCAdapterManager;
import com.taobao.android.scancode.sdk.framework.adapter.ut.UTAdapter;
import com.taobao.android.scancode.sdk.framework.core.a.SCLog;

import java.util.Map;

/**
 * 功能：SC用户信息跟踪、统计类
 */
public class SCUserTracker {

    private static SCUserTracker mUserTracker;
    private UserInfo mUserInfo;

    private SCUserTracker() {

    }

    public synchronized static SCUserTracker getInstance() {
        if (mUserTracker == null) {
            mUserTracker = new SCUserTracker();
        }
        return mUserTracker;
    }

    /**
     * Replaces the stored reference; it does not merge with earlier info.
     */
    public void updateUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public static void commentEvent(String eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        UTAdapter adapter = SCAdapterManager.getAdapter(UTAdapter.class);
        if (adapter == null) {
            return;
        }
        // Params must be non-null here, since toString is called on them before forwarding.
        SCLog.i("SC_USER_TRACKER: " + eventName + " , params: " + params.toString());
        adapter.commtEvent(eventName, params);
    }

}
