/*
 * A single mutable static flag, true until some caller sets it false.
 */
package com.taobao.android.runtime;

/**
 * Holds whether boot has completed for dex2oat work; RuntimeUtils.init resets it for the
 * com.taobao.taobao package only.
 */
public class Dex2OatService {
    public static boolean sBootCompleted = true;
}
