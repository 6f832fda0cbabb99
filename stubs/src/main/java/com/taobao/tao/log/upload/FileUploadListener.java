package com.taobao.tao.log.upload;

/**
 * Stand-in for the host logging SDK's upload callback.
 */
public interface FileUploadListener {
    void onSucessed(String filePath, String objectKey);

    void onError(String code, String subCode, String message);
}
