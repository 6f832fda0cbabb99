/*
 * Robolectric tests of the scan-code SDK's manager. They check that init binds the default
 * adapters and user info, that null inputs are rejected, that SCLog writes only in debug mode,
 * that commentEvent logs under the configured channel, and MedicineUtil's code check. Each test
 * starts from a fresh SCManager by clearing its static singleton field through reflection, because
 * getInstance would otherwise return the instance an earlier test set up.
 */
package com.taobao.android.scancode.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.android.scancode.sdk.api.common.util.MedicineUtil;
import com.taobao.android.scancode.sdk.framework.adapter.SCAdapterManager;
import com.taobao.android.scancode.sdk.framework.adapter.log.LogAdapter;
import com.taobao.android.scancode.sdk.framework.adapter.log.LogAdapterDefaultImpl;
import com.taobao.android.scancode.sdk.framework.adapter.ut.UTAdapter;
import com.taobao.android.scancode.sdk.framework.core.SCManager;
import com.taobao.android.scancode.sdk.framework.core.a.SCLog;
import com.taobao.android.scancode.sdk.framework.core.config.SCConfig;
import com.taobao.android.scancode.sdk.framework.core.ut.SCUserTracker;
import com.taobao.android.scancode.sdk.framework.core.ut.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SCManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh SCManager, as in a new process. */
    private static SCManager newManager() throws Exception {
        // The field name must match SCManager's private static field; if it is renamed, every test
        // fails with NoSuchFieldException.
        Field field = SCManager.class.getDeclaredField("mManager");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, null);
        return SCManager.getInstance();
    }

    /**
     * Debug mode is what makes SCLog write anything.
     */
    private static SCConfig debugConfig() {
        SCConfig config = new SCConfig();
        config.openDebugMode();
        return config;
    }

    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void initBindsDefaultAdaptersAndUserInfo() throws Exception {
        newManager().init(app, debugConfig());
        assertTrue(SCManager.getInstance().isInit());
        assertTrue(SCAdapterManager.getAdapter(LogAdapter.class) instanceof LogAdapterDefaultImpl);
        UserInfo userInfo = SCUserTracker.getInstance().getUserInfo();
        assertEquals("1.0.0", userInfo.sdkVersion);
        assertFalse(userInfo.utdid.isEmpty());
        // The id in UserInfo equals the one the UT adapter stores, so init takes it from that
        // adapter.
        assertEquals(userInfo.utdid, SCAdapterManager.getAdapter(UTAdapter.class).getUTDID(app));
    }

    @Test
    public void initRejectsNullContextOrConfig() throws Exception {
        // Each lambda builds its own fresh manager, so the final assert shows that a rejected init
        // leaves the manager uninitialised.
        assertThrows(IllegalArgumentException.class, () -> newManager().init(null, debugConfig()));
        assertThrows(IllegalArgumentException.class, () -> newManager().init(app, null));
        assertFalse(SCManager.getInstance().isInit());
    }

    @Test
    public void logWritesInDebugModeOnly() throws Exception {
        // With a release config nothing appears under SCConfig.TAG.
        newManager().init(app, new SCConfig());
        SCLog.i("release line");
        assertEquals("", logs(SCConfig.TAG));

        // Because the release line was never logged, the debug line must be the first entry, which
        // startsWith checks.
        newManager().init(app, debugConfig());
        SCLog.w("debug line");
        SCLog.e(new IllegalStateException("boom"));
        String logs = logs(SCConfig.TAG);
        assertTrue(logs.startsWith("debug line\n"));
        // A Throwable is logged as "ERROR: " followed by its toString.
        assertTrue(logs.contains("ERROR: java.lang.IllegalStateException: boom\n"));
    }

    @Test
    public void commentEventRecordsUnderChannelAndDropsEmptyName() throws Exception {
        SCConfig config = debugConfig();
        config.setChannel("scan_ut");
        newManager().init(app, config);
        // An empty event name is dropped before it reaches the adapter, so nothing is logged under
        // the channel.
        SCUserTracker.commentEvent("", Collections.<String, Object>singletonMap("k", "v"));
        assertEquals("", logs("scan_ut"));
        SCUserTracker.commentEvent("scan", Collections.<String, Object>singletonMap("code", "42"));
        String logs = logs("scan_ut");
        assertTrue(logs.startsWith("event scan "));
        // sdk_version comes from the merged user info and code from the event's own parameters.
        assertTrue(logs.contains("sdk_version=1.0.0"));
        assertTrue(logs.contains("code=42"));
    }

    @Test
    public void isMedicineCodeChecksPrefixAndLength() {
        // Twenty digits starting with 8, or sixteen starting with 10 or 11, pass; nineteen digits,
        // prefix 12, empty and null all fail.
        assertTrue(MedicineUtil.isMedicineCode("81234567890123456789"));
        assertTrue(MedicineUtil.isMedicineCode("1012345678901234"));
        assertTrue(MedicineUtil.isMedicineCode("1112345678901234"));
        assertFalse(MedicineUtil.isMedicineCode("8123456789012345678"));
        assertFalse(MedicineUtil.isMedicineCode("1212345678901234"));
        assertFalse(MedicineUtil.isMedicineCode(""));
        assertFalse(MedicineUtil.isMedicineCode(null));
    }
}
