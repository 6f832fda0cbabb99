/*
 * Keeps process-wide runtime settings in one shared instance and applies them when dex files are
 * loaded. init stores the application context and, only if a monitor was set beforehand, reports
 * once whether the current Android release is excluded, so setMonitor and setExcludeVersions must
 * run before init for that report to reflect them. isEnabled combines the enabled flag with the
 * exclude list, and loadDex checks it before it deletes an odex without a known magic and hands
 * off to DexFile.loadDex.
 */
package com.taobao.android.runtime;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The runtime behind RuntimeUtils: it loads dex files, drops invalid odex files first, and is
 * off on the Android versions that are excluded.
 * The VM's own dex verifier can't be switched off under Robolectric, this code's host here, so
 * setVerificationEnabled only keeps the setting.
 */
public class AndroidRuntime {
    private static final byte[] ELF_MAGIC = {0x7f, 'E', 'L', 'F'};
    private static final byte[] ODEX_MAGIC = {'d', 'e', 'y', '\n'};
    /**
     * Created eagerly and shared by every caller, so settings made anywhere in the process apply
     * to all later loads; the fields carry no synchronization.
     */
    private static final AndroidRuntime sInstance = new AndroidRuntime();

    private Context mContext;
    private IMonitor mMonitor;
    private boolean mEnabled = true;
    private boolean mVerificationEnabled = true;
    /**
     * Exact release strings; a release matches only when Build.VERSION.RELEASE equals an entry
     * character for character.
     */
    private final Set<String> mExcludeVersions = new HashSet<>();

    public static AndroidRuntime getInstance() {
        return sInstance;
    }

    public void setMonitor(IMonitor monitor) {
        mMonitor = monitor;
    }

    public void init(Context context, boolean enabled) {
        mEnabled = enabled;
        init(context);
    }

    /**
     * Keeps the application context and reports the outcome once through the monitor.
     */
    public void init(Context context) {
        // The application context is kept rather than the one passed in; a null context throws
        // NullPointerException here before anything else is set.
        mContext = context.getApplicationContext();
        // Without a monitor, init still stores the context but reports nothing.
        if (mMonitor == null) {
            return;
        }
        if (isExcludedVersion()) {
            mMonitor.trace("init", "Android " + Build.VERSION.RELEASE + " is excluded", false);
        } else {
            mMonitor.trace("init", null, true);
        }
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        // Example: with mEnabled true and the running release listed by setExcludeVersions, this
        // gives false.
        return mEnabled && !isExcludedVersion();
    }

    /**
     * @param excludeVersions comma-separated Android release versions on which the runtime is off
     */
    public void setExcludeVersions(String excludeVersions) {
        // Each call replaces the whole list, and a null argument leaves it empty.
        mExcludeVersions.clear();
        if (excludeVersions != null) {
            // Pieces are trimmed, so "1.0, 9" stores "1.0" and "9".
            for (String version : excludeVersions.split(",")) {
                mExcludeVersions.add(version.trim());
            }
        }
    }

    private boolean isExcludedVersion() {
        return mExcludeVersions.contains(Build.VERSION.RELEASE);
    }

    public void setVerificationEnabled(boolean enabled) {
        mVerificationEnabled = enabled;
    }

    /**
     * True for an existing file that starts with the ELF (oat) or the Dalvik odex magic.
     */
    public boolean isOdexValid(String odexFile) {
        // A missing file, an unreadable one or one shorter than four bytes (readFully throws
        // EOFException) ends in the catch and gives false.
        try (DataInputStream in = new DataInputStream(new FileInputStream(odexFile))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            return Arrays.equals(magic, ELF_MAGIC) || Arrays.equals(magic, ODEX_MAGIC);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * While the runtime is enabled, an invalid odex at the output path is deleted first, so that
     * it is made afresh.
     */
    public DexFile loadDex(Context context, String sourcePathName, String outputPathName, int flags)
            throws IOException {
        // When the runtime is off or no output path is given, the output file is left as it is.
        if (isEnabled() && outputPathName != null) {
            File odex = new File(outputPathName);
            // A missing output file is not touched; only an existing file with neither magic is
            // deleted.
            if (odex.exists() && !isOdexValid(outputPathName)) {
                odex.delete();
            }
        }
        // The load runs in every case, after any deletion above.
        return DexFile.loadDex(sourcePathName, outputPathName, flags);
    }
}
