package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the outside object storage client: the endpoint names a folder on this machine
 * (a path or a file: URL), each bucket is a folder in it and each object a file in its bucket.
 */
public class OSSClient implements OSS {
    private final File root;

    /**
     * Context, credentials and configuration are ignored here; the real client uses them to sign
     * and send requests.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        root = endpoint.startsWith("file:") ? new File(URI.create(endpoint)) : new File(endpoint);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File source = new File(request.getUploadFilePath());
        if (!source.isFile() || !source.canRead()) {
            throw new ClientException("cannot read upload file " + source, null);
        }
        File bucket = new File(root, request.getBucketName());
        if (!bucket.isDirectory()) {
            throw new ServiceException("NoSuchBucket", "The specified bucket does not exist: " + request.getBucketName());
        }
        File target = new File(bucket, request.getObjectKey());
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ClientException("cannot store " + target, e);
        }
        if (OSSLog.isEnableLog()) {
            Log.i("OSS", "put " + source + " as " + target);
        }
        // The result is empty, whereas the real one carries the stored object's ETag.
        return new PutObjectResult();
    }
}
