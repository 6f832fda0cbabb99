package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the outside object storage client's failure reported by the store.
 */
public class ServiceException extends Exception {
    private final String errorCode;
    private final String rawMessage;

    /**
     * Takes no HTTP status code, unlike the real one.
     */
    public ServiceException(String errorCode, String rawMessage) {
        super(errorCode + ": " + rawMessage);
        this.errorCode = errorCode;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
