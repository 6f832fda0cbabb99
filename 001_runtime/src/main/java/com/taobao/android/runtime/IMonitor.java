/*
 * Callback that AndroidRuntime.init calls once with its outcome.
 */
package com.taobao.android.runtime;

/**
 * Receives the outcome of the runtime's steps.
 */
public interface IMonitor {
    void trace(String typeID, String detail, boolean success);
}
