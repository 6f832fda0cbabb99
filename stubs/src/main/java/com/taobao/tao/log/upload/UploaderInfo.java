package com.taobao.tao.log.upload;

/**
 * Stand-in for the host logging SDK's description of an uploader.
 */
public class UploaderInfo {
    public String type;
}
