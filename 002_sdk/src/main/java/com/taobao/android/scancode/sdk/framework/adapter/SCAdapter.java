/*
 * Contract for adapters; SCAdapterManager calls init on each instance it creates.
 */
package com.taobao.android.scancode.sdk.framework.adapter;

import android.content.Context;

/**
 *
 * Adapter父类
 */
public interface SCAdapter {

     void init(Context context);
}
