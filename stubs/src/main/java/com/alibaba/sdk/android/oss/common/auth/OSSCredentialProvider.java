package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the outside object storage client's source of credentials.
 */
public interface OSSCredentialProvider {
}
