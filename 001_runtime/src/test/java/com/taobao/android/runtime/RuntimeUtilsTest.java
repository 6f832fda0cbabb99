/*
 * Robolectric tests of RuntimeUtils covering the init alarm, the enable rules for the
 * com.taobao.taobao package, excluded versions and odex handling. AndroidRuntime is a singleton
 * and Dex2OatService keeps a static flag, so setUp puts both back to their defaults before each
 * test. Alarms are read back from ShadowLog under the AppMonitor tag, where the AppMonitor class
 * writes them.
 */
package com.taobao.android.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RuntimeUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without these resets a test that disables the runtime or excludes a release would change
        // the outcome of the tests after it.
        RuntimeUtils.setEnable(true);
        RuntimeUtils.setExcludeVersions(null);
        Dex2OatService.sBootCompleted = true;
    }

    /**
     * Wraps a context so that it reports package com.taobao.taobao and, depending on the argument,
     * either FLAG_DEBUGGABLE or no flags at all.
     */
    private static Context taobao(Context base, boolean debuggable) {
        // A copy is changed so that the real application's ApplicationInfo keeps its flags.
        ApplicationInfo info = new ApplicationInfo(base.getApplicationInfo());
        info.flags = debuggable ? ApplicationInfo.FLAG_DEBUGGABLE : 0;
        return new ContextWrapper(base) {
            @Override
            public String getPackageName() {
                return "com.taobao.taobao";
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    /**
     * Joins every message logged under the AppMonitor tag in this test, one per line, so the
     * asserts can search them with contains.
     */
    private static String alarms() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMonitor")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void initReportsSuccessAlarm() {
        // 0 is the result init gives on success.
        assertEquals(0, RuntimeUtils.init(app));
        assertTrue(alarms().contains("alarm success Runtime/init"));
        assertTrue(RuntimeUtils.isEnable());
        assertTrue(Dex2OatService.sBootCompleted);
        assertTrue(RuntimeUtils.presetOptions());
    }

    @Test
    public void taobaoDebugBuildTurnsRuntimeOffAndReleaseBuildOn() {
        // A debuggable build of that package turns the runtime off and clears the boot flag, while
        // presetOptions still reports true.
        RuntimeUtils.init(taobao(app, true));
        assertFalse(RuntimeUtils.isEnable());
        assertFalse(Dex2OatService.sBootCompleted);
        assertTrue(RuntimeUtils.presetOptions());

        // A second init with a release build turns the runtime back on, so init sets the enabled
        // state in both directions.
        RuntimeUtils.init(taobao(app, false));
        assertTrue(RuntimeUtils.isEnable());
    }

    @Test
    public void excludedVersionReportsFailureAlarm() {
        // The space after the comma checks that each entry is trimmed before it is compared with
        // the release.
        RuntimeUtils.setExcludeVersions("1.0, " + Build.VERSION.RELEASE);
        RuntimeUtils.init(app);
        assertTrue(alarms().contains("alarm fail Runtime/init code=-1 msg=Android " + Build.VERSION.RELEASE));
        assertFalse(RuntimeUtils.isEnable());
    }

    @Test
    public void isOdexValidTellsOatFromOtherFiles() throws Exception {
        File oat = folder.newFile("a.odex");
        // Six bytes: the ELF magic followed by two more, and only the first four are read.
        Files.write(oat.toPath(), new byte[]{0x7f, 'E', 'L', 'F', 2, 1});
        File text = folder.newFile("b.odex");
        Files.write(text.toPath(), "plain text".getBytes());
        assertTrue(RuntimeUtils.isOdexValid(oat.getPath()));
        assertFalse(RuntimeUtils.isOdexValid(text.getPath()));
        // A missing file gives false rather than an exception.
        assertFalse(RuntimeUtils.isOdexValid(new File(folder.getRoot(), "missing").getPath()));
    }

    @Test
    public void loadDexRemovesInvalidOdexFirst() throws Exception {
        File source = folder.newFile("classes.dex");
        File odex = folder.newFile("classes.odex");
        // "stale" starts with neither magic, so loadDex must delete this file before loading.
        Files.write(odex.toPath(), "stale".getBytes());
        // Under Robolectric the DexFile returned carries the source path as its name.
        assertEquals(source.getPath(), RuntimeUtils.loadDex(app, source.getPath(), odex.getPath(), 0).getName());
        assertFalse(odex.exists());
    }
}
