/*
 * Mutable holder for SDK settings: reporting channel, app key and secret, and a release flag. New
 * instances are in release mode. openDebugMode is the only way to turn debugging on, and nothing
 * turns it off again.
 */
package com.taobao.android.scancode.sdk.framework.core.config;

/**
 * 功能：SC配置类
 */
public class SCConfig {
    public static final String SDK_VERSION = "1.0.0";
    public static final String TAG = "scancode";
    /**
     * Defaults to the same string as TAG.
     */
    private String utChannel = TAG;
    private String appKey;
    private String appSecret;
    private boolean isRelease = true;

    public void setChannel(String channel) {
        utChannel = channel;
    }

    public String getChannel() {
        return utChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void openDebugMode() {
        isRelease = false;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isDebug() {
        return !isRelease;
    }
}
