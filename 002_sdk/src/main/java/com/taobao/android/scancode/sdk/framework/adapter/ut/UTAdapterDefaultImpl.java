/*
 * Default tracking adapter. getUTDID reads a random id from private preferences, creating it on
 * first use, and commtEvent merges the tracker's current user parameters with the event's own and
 * writes one Info line tagged with the configured channel. commtEvent needs SCManager to hold a
 * current config and uses SCUserTracker's user info when it is set.
 */
package com.taobao.android.scancode.sdk.framework.adapter.ut;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taobao.android.scancode.sdk.framework.core.SCManager;
import com.taobao.android.scancode.sdk.framework.core.ut.SCUserTracker;
import com.taobao.android.scancode.sdk.framework.core.ut.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Bound when the app has no UTAdapterImpl: the UTDID is made once for this install and kept in
 * the app's SharedPreferences, and events are recorded in android.util.Log under the UT channel.
 */
public class UTAdapterDefaultImpl implements UTAdapter {
    private static final String PREFS_NAME = "scancode_ut";
    private static final String KEY_UTDID = "utdid";

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized String getUTDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString();
            // commit writes the preference before returning, so the id is on disk when the caller
            // gets it.
            prefs.edit().putString(KEY_UTDID, utdid).commit();
        }
        return utdid;
    }

    @Override
    public void commtEvent(String eventName, Map<String, Object> params) {
        // Event parameters go in after the user parameters, so when a key appears in both maps the
        // event's value wins; a null params map throws NullPointerException at putAll.
        Map<String, Object> all = new HashMap<>();
        UserInfo userInfo = SCUserTracker.getInstance().getUserInfo();
        if (userInfo != null) {
            all.putAll(userInfo.toAllParams());
        }
        all.putAll(params);
        // Example: event "scan" with code=42 logs "event scan " followed by the merged map, whose
        // entry order HashMap does not fix.
        Log.i(SCManager.getInstance().getCurrentConfig().getChannel(), "event " + eventName + " " + all);
    }
}
