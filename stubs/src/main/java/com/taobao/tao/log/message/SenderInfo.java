package com.taobao.tao.log.message;

/**
 * Stand-in for the host logging SDK's description of a sender.
 */
public class SenderInfo {
    public String type;
}
