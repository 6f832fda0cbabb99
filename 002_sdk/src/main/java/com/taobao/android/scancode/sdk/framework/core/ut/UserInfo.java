/*
 * Plain data object for user details gathered at SCManager init.
 */
package com.taobao.android.scancode.sdk.framework.core.ut;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：{@link SCUserTracker}采集的用户信息统一格式
 */
public class UserInfo {
    public static final String UT_PARAM_KEY_SDK_VERSION = "sdk_version";

    public String utdid;
    public String sdkVersion;

    /**
     * Builds a new map holding only the SDK version under UT_PARAM_KEY_SDK_VERSION; utdid is not
     * included.
     */
    public Map<String, Object> toAllParams() {
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put(UT_PARAM_KEY_SDK_VERSION, sdkVersion);
        return userInfoMap;
    }
}
