/*
 * Uploads one log file to an OSS bucket as a single blocking put, using STS credentials and an
 * endpoint read from the uploader parameter map. startUpload builds a client with fixed timeouts,
 * a concurrency limit and retries, checks that the key, bucket and credentials are present, and
 * optionally stages a copy of the file in a temp folder. It then hands off to upload, which does
 * the put and reports the outcome to the listener and to the TLog monitor. getUploadInfo labels
 * the uploader as type "oss"; cancel and setMetaInfo do nothing.
 */
package com.taobao.android.tlog.uploader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.monitor.TLogStage;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogUploader;
import com.taobao.tao.log.upload.UploaderInfo;
import com.taobao.tao.log.upload.UploaderParam;

import java.io.File;
import java.util.Map;

/**
 * <p>
 * 基于oss的的实现
 */
public class TLogUploader implements LogUploader {

    /**
     * Tag for every logcat call in this class.
     */
    private static String TAG = "TLogUploader";

    @Override
    public void startUpload(UploaderParam uploaderParam, String filePath, final FileUploadListener listener) {

        final Context context = uploaderParam.context;
        // Each value is fetched by a fixed key and cast to String. A null value is passed to the
        // credential provider as is and is only rejected by the check after the client is built.
        String ossAccessKeyId = (String) uploaderParam.params.get("ossAccessKey");
        String ossAccessKeySecret = (String) uploaderParam.params.get("ossSecretKey");
        String stsToken = (String) uploaderParam.params.get("ossSecurityToken");
        String accessEndpoint = (String) uploaderParam.params.get("ossEndpoint");

        OSS mOss = null;
        try {
            final ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            OSSLog.enableLog();
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessKeyId,
                    ossAccessKeySecret, stsToken);
            // Any exception while building the configuration, provider or client ends the call
            // here. The listener gets "ossPutError" with the exception message, and no upload is
            // tried.
            mOss = new OSSClient(context, accessEndpoint, credentialProvider, conf);
        } catch (Exception e) {
            Log.e(TAG, " file upload to oss failure : oss create failuere", e);

            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_LOG_UPLOAD, "UPLOAD LOG BY OSS",
                    e);
            listener.onError("ossPutError", "empty", "oss create failure ->" + e.getMessage());

            return;
        }
        //如果OSS相关参数为空,直接返回错误
        String objectKey = (String) uploaderParam.params.get("ossObjectKey");
        String bucket = (String) uploaderParam.params.get("ossBucketName");

        // This check runs only after the client exists. The endpoint is not part of it. Any
        // missing value reports "ossParmsNull" and returns before the file is touched.
        if (mOss == null || objectKey == null || bucket == null || stsToken == null || ossAccessKeyId == null
                || ossAccessKeySecret == null) {
            listener.onError("ossParmsNull", "empty", "has oss param is null");

            Log.e(TAG, " file upload to oss failure : has oss param is null");

            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_LOG_UPLOAD, "UPLOAD LOG BY OSS",
                    " file upload to oss failure : has oss param is null");

            return;
        }

        // When a temp path is given, the file is copied under its own name into that folder first.
        // For example, filePath "/logs/a.log" with temp "/tmp/up" uploads "/tmp/up/a.log".
        if (!TextUtils.isEmpty(uploaderParam.logFilePathTmp)) {
            String tmpDir = uploaderParam.logFilePathTmp;

            File tmpFolder = new File(tmpDir);
            if (!tmpFolder.exists()) {
                tmpFolder.mkdirs();
            }

            File srcFile = new File(filePath);
            try {
                // The copy is uploaded when it exists, and otherwise the original path is used. An
                // exception from the copy skips the upload and is reported to the listener as an
                // error.
                File copyFile = TLogFileUtils.copyFile(srcFile, new File(tmpFolder, srcFile.getName()));
                if (copyFile != null && copyFile.exists()) {
                    filePath = copyFile.getAbsolutePath();
                }

                upload(filePath, listener, mOss, bucket, objectKey);
            } catch (Exception e) {
                e.printStackTrace();

                TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_LOG_UPLOAD,
                        "UPLOAD LOG BY OSS", e);
                listener.onError("ossPutError", "empty", "exception ->" + e.getMessage());
            }
        } else {
            // Without a temp path the original file is uploaded in place. An exception escaping
            // upload is printed and recorded in the monitor.
            try {
                upload(filePath, listener, mOss, bucket, objectKey);
            } catch (Exception e) {
                e.printStackTrace();
                TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_LOG_UPLOAD,
                        "UPLOAD LOG BY OSS", e);
            }
        }
    }

    /**
     * Performs a blocking put of the file at filePath under objectKey in bucket, so the calling
     * thread waits for the network and for the client's retries. Each failure kind is turned into
     * a message and sent both to the monitor and to listener.onError with code "ossPutError".
     */
    public void upload(String filePath, FileUploadListener listener, OSS oss, String bucket, String objectKey) {
        Log.i(TAG, "the file " + filePath + " is going to upload!");

        try {
            PutObjectRequest put = new PutObjectRequest(bucket, objectKey,
                    filePath);
            PutObjectResult putResult = oss.putObject(put);

            // A null result calls neither onSucessed nor onError, so the listener hears nothing in
            // that case.
            if (putResult != null) {
                TLogInitializer.getInstance().gettLogMonitor().stageInfo(TLogStage.MSG_LOG_UPLOAD,
                        "UPLOAD LOG BY OSS", "同步上传文件到oss成功");

                listener.onSucessed(filePath, objectKey);
            }

        } catch (ClientException e) {
            // 本地异常如网络异常等
            StringBuilder sb = new StringBuilder();
            // The message is "client Exception ->" plus the exception message and a trailing
            // newline. The same text goes to the monitor and to the listener.
            sb.append("client Exception ->").append(e.getMessage()).append('\n');
            TLogInitializer.getInstance().gettLogMonitor().stageError(
                    TLogStage.MSG_LOG_UPLOAD,
                    "UPLOAD LOG BY OSS",
                    "同步上传文件到oss失败=" + sb.toString());
            listener.onError("ossPutError", "empty", sb.toString());

        } catch (ServiceException e) {
            // 服务异常
            StringBuilder sb = new StringBuilder();
            // Service failures come from the server's reply. The message therefore carries its
            // error code and raw message instead of getMessage.
            sb.append("service Exception ->").append(" errorCode :")
                    .append(e.getErrorCode()).append(" rawMessage:")
                    .append(e.getRawMessage());
            TLogInitializer.getInstance().gettLogMonitor().stageError(
                    TLogStage.MSG_LOG_UPLOAD,
                    "UPLOAD LOG BY OSS",
                    "同步上传文件到oss失败=" + sb.toString());
            listener.onError("ossPutError", "empty", sb.toString());

        } catch (Exception e) {
            // Catches anything else thrown while building the request or doing the put, so such
            // failures never reach the catch blocks in startUpload.
            StringBuilder sb = new StringBuilder();
            sb.append("exception ->").append(e.getMessage()).append('\n');
            TLogInitializer.getInstance().gettLogMonitor().stageError(
                    TLogStage.MSG_LOG_UPLOAD,
                    "UPLOAD LOG BY OSS",
                    "同步上传文件到oss失败=" + sb.toString());
            listener.onError("ossPutError", "empty", sb.toString());

        }
    }

    /**
     * No-op. A put already running in upload cannot be stopped through this method.
     */
    @Override
    public void cancel() {

    }

    /**
     * Meta information is ignored. Everything this uploader uses comes from UploaderParam.params.
     */
    @Override
    public void setMetaInfo(Map<String, Object> map) {

    }

    @Override
    public UploaderInfo getUploadInfo() {
        // A new object is returned on each call, with only its type set.
        UploaderInfo uploaderInfo = new UploaderInfo();
        uploaderInfo.type = "oss";
        return uploaderInfo;
    }

}
