package com.taobao.tao.log.upload;

import java.util.Map;

/**
 * Stand-in for the host logging SDK's upload plug-in interface.
 */
public interface LogUploader {
    void startUpload(UploaderParam uploaderParam, String filePath, FileUploadListener listener);

    void cancel();

    void setMetaInfo(Map<String, Object> map);

    UploaderInfo getUploadInfo();
}
