package com.taobao.tao.log.monitor;

/**
 * Stand-in for the host logging SDK's stage names.
 */
public class TLogStage {
    public static final String MSG_SEND = "MSG_SEND";
    public static final String MSG_LOG_UPLOAD = "MSG_LOG_UPLOAD";
}
