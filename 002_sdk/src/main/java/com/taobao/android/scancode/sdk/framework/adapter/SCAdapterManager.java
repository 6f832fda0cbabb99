/*
 * Finds, creates and registers adapter implementations at startup by reflection, keyed by their
 * interface class, and hands them out afterwards. For each interface it tries a class named after
 * the interface plus "Impl", then plus "DefaultImpl". If neither exists, it logs a warning and
 * leaves that interface unregistered, so getAdapter callers must handle null.
 */
package com.taobao.android.scancode.sdk.framework.adapter;

import android.content.Context;

import com.taobao.android.scancode.sdk.framework.adapter.log.LogAdapter;
import com.taobao.android.scancode.sdk.framework.adapter.ut.UTAdapter;
import com.taobao.android.scancode.sdk.framework.core.a.SCLog;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 功能：SC的Adapter管理类
 */
public class SCAdapterManager {

    /**
     * Static, unsynchronized registry filled only by bindAdapter, so it stays empty until init
     * runs.
     */
    private static Map<Class<? extends SCAdapter>, SCAdapter> mAdapters = new HashMap<>();

    public static void init(Context context) {
        // LogAdapter is bound first so that SCLog can already use it when reporting a failed
        // UTAdapter binding.
        bindAdapter(context, LogAdapter.class);
        bindAdapter(context, UTAdapter.class);
    }

    private static <T extends SCAdapter> void bindAdapter(Context context, Class<T> clsAdapter) {
        Class<?> impl;
        try {
            // The canonical name is fully qualified, so the implementation must live in the same
            // package as the interface.
            impl = Class.forName(clsAdapter.getCanonicalName() + "Impl");
        } catch (ClassNotFoundException e1) {
            try {
                impl = Class.forName(clsAdapter.getCanonicalName() + "DefaultImpl");
            } catch (ClassNotFoundException e2) {
                SCLog.w("Binding " + clsAdapter.getSimpleName() + " failed.");
                return;
            }
        }

        try {
            T adapter = (T) impl.newInstance();
            if (adapter == null) {
                return;
            }

            adapter.init(context);
            // Stored only after init returns; an unchecked exception from init propagates and
            // nothing is registered.
            mAdapters.put(clsAdapter, adapter);
        } catch (InstantiationException e) {
            SCLog.e(e);
        } catch (IllegalAccessException e) {
            SCLog.e(e);
        }
    }

    public static <T extends SCAdapter> T getAdapter(Class<T> clsAdapter) {
        if (clsAdapter == null) {
            return null;
        }
        SCAdapter adapter = mAdapters.get(clsAdapter);
        if (adapter == null) {
            return null;
        }
        return (T) adapter;
    }


}
