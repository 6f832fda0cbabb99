package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the outside object storage client's settings; the local stand-in client copies
 * files without a network, so they have no effect.
 */
public class ClientConfiguration {

    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }
}
