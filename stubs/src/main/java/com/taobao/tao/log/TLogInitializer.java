package com.taobao.tao.log;

import com.taobao.tao.log.monitor.TLogMonitor;

/**
 * Stand-in for the host logging SDK that loads the message and upload plug-ins: it hands them
 * its monitor.
 */
public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private final TLogMonitor tLogMonitor = new TLogMonitor();

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public TLogMonitor gettLogMonitor() {
        return tLogMonitor;
    }
}
