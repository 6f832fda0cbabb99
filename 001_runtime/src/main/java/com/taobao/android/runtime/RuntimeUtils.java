/*
 * Static facade over the AndroidRuntime singleton: init optionally wires an AppMonitor alarm
 * reporter, records whether the app's package name matches one fixed name, and initializes the
 * runtime to suit; presetOptions depends on that flag, and the remaining methods delegate straight
 * to the singleton.
 */
package com.taobao.android.runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.mtl.appmonitor.AppMonitor;

import dalvik.system.DexFile;

import java.io.IOException;

@Deprecated
public class RuntimeUtils {
    /**
     * Set only by init, so presetOptions called before init sees false and leaves verification on.
     */
    private static boolean sTaobao;

    /**
     * Always returns 0; if AppMonitor is absent the catch swallows the error and runtime init
     * still runs without a monitor.
     */
    public static int init(final Context context) {
        try {
            // AppMonitor is optional; only install the monitor when it is on the classpath
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            AndroidRuntime.getInstance().setMonitor(new IMonitor() {
                @Override
                public void trace(String typeID, String detail, boolean success) {
                    if (success) {
                        AppMonitor.Alarm.commitSuccess("Runtime", "init");
                    } else {
                        // Failures are reported with code "-1" plus the trace detail.
                        AppMonitor.Alarm.commitFail("Runtime", "init", String.valueOf(-1), detail);
                    }
                }
            });
        } catch (Throwable e) {
            // ignore
        }
        sTaobao = "com.taobao.taobao".equals(context.getPackageName());
        if (sTaobao) {
            // A release build with FLAG_DEBUGGABLE clear passes true to init.
            boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AndroidRuntime.getInstance().init(context, !debug);
            Dex2OatService.sBootCompleted = false;
        } else {
            AndroidRuntime.getInstance().init(context);
        }
        return 0;
    }

    public static boolean presetOptions() {
        if (sTaobao) {
            AndroidRuntime.getInstance().setVerificationEnabled(false);
        }
        return true;
    }

    public static DexFile loadDex(Context context, String sourcePathName,
                                  String outputPathName, int flags) throws IOException {
        return AndroidRuntime.getInstance().loadDex(context, sourcePathName, outputPathName, flags);
    }

    public static boolean isOdexValid(String odexFile) {
        return AndroidRuntime.getInstance().isOdexValid(odexFile);
    }

    public static void setEnable(boolean enable) {
        AndroidRuntime.getInstance().setEnabled(enable);
    }

    public static void setExcludeVersions(String excludeVersions) {
        AndroidRuntime.getInstance().setExcludeVersions(excludeVersions);
    }

    public static boolean isEnable() {
        return AndroidRuntime.getInstance().isEnabled();
    }
}
