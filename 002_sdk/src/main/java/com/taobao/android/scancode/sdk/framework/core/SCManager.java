/*
 * Singleton that performs one-time SDK setup: it stores the caller's config, binds adapters, then
 * records user info with the tracker. Before init, getCurrentConfig returns a default SCConfig,
 * which is in release mode, so logging stays off. A second init call returns without doing
 * anything, even with a different config.
 */
package com.taobao.android.scancode.sdk.framework.core;

import android.content.Context;

import com.taobao.android.scancode.sdk.framework.adapter.SCAdapterManager;
import com.taobao.android.scancode.sdk.framework.adapter.ut.UTAdapter;
import com.taobao.android.scancode.sdk.framework.core.config.SCConfig;
import com.taobao.android.scancode.sdk.framework.core.ut.SCUserTracker;
import com.taobao.android.scancode.sdk.framework.core.ut.UserInfo;

/**
 * 功能：SC管理类，初始化SC
 */
public class SCManager {

    private static SCManager mManager;
    private SCConfig mConfig;
    private boolean isInit = false;

    private SCManager() {
        mConfig = new SCConfig();
    }

    public synchronized static SCManager getInstance() {
        if (mManager == null) {
            mManager = new SCManager();
        }
        return mManager;
    }

    public synchronized void init(Context context, SCConfig config) {
        // Checked before the arguments, so a repeat call with null arguments returns instead of
        // throwing.
        if (isInit()) {
            return;
        }
        if (context == null || config == null) {
            throw new IllegalArgumentException("Context or config can not be null.");
        }
        // Set before adapters bind, so SCLog calls made during binding already see the caller's
        // debug setting.
        mConfig = config;
        initAdapterManager(context);
        // Must follow adapter binding because the utdid comes from the UTAdapter; if no UTAdapter
        // is bound, utdid stays null.
        initUserInfo(context);
        isInit = true;
    }

    public SCConfig getCurrentConfig() {
        return mConfig;
    }

    public boolean isInit() {
        return isInit;
    }

    private void initAdapterManager(Context context) {
        SCAdapterManager.init(context);
    }

    private void initUserInfo(Context context) {
        UserInfo userInfo = new UserInfo();
        userInfo.sdkVersion = SCConfig.SDK_VERSION;
        UTAdapter adapter = SCAdapterManager.getAdapter(UTAdapter.class);
        if (adapter != null) {
            userInfo.utdid = adapter.getUTDID(context);
        }

        SCUserTracker.getInstance().updateUserInfo(userInfo);
    }

    public static class UnInitSCManagerException extends Exception {
        public UnInitSCManagerException() {
            super("Need to init SCManager first.");
        }
    }
}
