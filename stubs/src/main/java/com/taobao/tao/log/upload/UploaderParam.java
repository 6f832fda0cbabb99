package com.taobao.tao.log.upload;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the host logging SDK's upload request.
 */
public class UploaderParam {
    public Context context;
    public Map<String, Object> params;
    public String logFilePathTmp;
}
