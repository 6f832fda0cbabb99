package com.taobao.tao.log.message;

/**
 * Stand-in for the host logging SDK's answer to a sent message.
 */
public class MessageReponse {
    public String dataId;
    public String serviceId;
    public String userId;
    public String result;
}
