package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the outside object storage client's temporary token credentials; the local
 * stand-in client checks none, so they are not kept.
 */
public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
    }
}
