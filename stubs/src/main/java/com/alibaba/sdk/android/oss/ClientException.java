package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the outside object storage client's local failure.
 */
public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
