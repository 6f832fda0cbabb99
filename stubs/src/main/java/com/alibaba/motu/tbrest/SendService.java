package com.alibaba.motu.tbrest;

/**
 * Stand-in for the outside REST sending SDK: holds only the settings that its callers read.
 */
public class SendService {
    private static final SendService INSTANCE = new SendService();

    public boolean openHttp;
    public String appKey;

    public static SendService getInstance() {
        return INSTANCE;
    }
}
