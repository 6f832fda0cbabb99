package com.taobao.tao.log.message;

/**
 * Stand-in for the host logging SDK's message, as it hands it to the sender.
 */
public class MessageInfo {
    public String hostName;
    public String publicKeyDigest;
    public String content;
    public String accsServiceId;
    public String deviceId;
    public String appKey;
    public String userNick;
}
