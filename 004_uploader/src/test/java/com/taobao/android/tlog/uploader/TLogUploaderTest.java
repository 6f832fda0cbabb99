/*
 * Tests TLogUploader with a local folder as the endpoint, given by its file URI, and its logs
 * subfolder as the bucket, so a successful upload lands at store/logs/day/1.log. The listener
 * appends each outcome to told, so one string comparison checks both the callback used and its
 * arguments.
 */
package com.taobao.android.tlog.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.UploaderParam;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TLogUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Shared by every callback in a test; the test that uploads twice clears it with setLength(0)
     * in between.
     */
    private final StringBuilder told = new StringBuilder();
    private final FileUploadListener listener = new FileUploadListener() {
        @Override
        public void onSucessed(String filePath, String objectKey) {
            told.append("ok ").append(filePath).append(' ').append(objectKey);
        }

        @Override
        public void onError(String code, String subCode, String message) {
            told.append(code).append(' ').append(message);
        }
    };
    private final byte[] bytes = "log line\n".getBytes();
    private UploaderParam param;
    private File log;

    @Before
    public void setUp() throws Exception {
        File store = folder.newFolder("store");
        // The bucket folder must exist; a bucket name with no folder ends in NoSuchBucket, as the
        // last test shows.
        new File(store, "logs").mkdir();
        Map<String, Object> params = new HashMap<>();
        // All six keys are needed, and removing any of them gives ossParmsNull.
        params.put("ossAccessKey", "id");
        params.put("ossSecretKey", "secret");
        params.put("ossSecurityToken", "token");
        params.put("ossEndpoint", store.toURI().toString());
        params.put("ossBucketName", "logs");
        params.put("ossObjectKey", "day/1.log");
        param = new UploaderParam();
        param.context = RuntimeEnvironment.getApplication();
        param.params = params;
        log = folder.newFile("1.log");
        Files.write(log.toPath(), bytes);
    }

    private byte[] stored() throws Exception {
        // The stored path is endpoint, then bucket, then object key.
        return Files.readAllBytes(new File(folder.getRoot(), "store/logs/day/1.log").toPath());
    }

    private static String monitor() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TLogMonitor")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void startUploadStoresFileUnderObjectKey() throws Exception {
        TLogUploader uploader = new TLogUploader();
        assertEquals("oss", uploader.getUploadInfo().type);
        uploader.startUpload(param, log.getPath(), listener);
        assertArrayEquals(bytes, stored());
        // With no tmp path the uploader reports the original file path.
        assertEquals("ok " + log.getPath() + " day/1.log", told.toString());
    }

    @Test
    public void startUploadWithTmpPathUploadsCopy() throws Exception {
        File tmp = new File(folder.getRoot(), "tmp");
        // The tmp folder does not exist yet; the uploader copies 1.log into it, uploads the copy
        // and reports the copy's absolute path.
        param.logFilePathTmp = tmp.getPath();
        new TLogUploader().startUpload(param, log.getPath(), listener);
        File copy = new File(tmp, "1.log");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertArrayEquals(bytes, stored());
        assertEquals("ok " + copy.getAbsolutePath() + " day/1.log", told.toString());
    }

    @Test
    public void failedCopyToTmpPathReportsError() throws Exception {
        // The tmp path is a regular file, so copying into it fails, and the failure is reported as
        // ossPutError with an exception message.
        param.logFilePathTmp = folder.newFile("tmp").getPath();
        new TLogUploader().startUpload(param, log.getPath(), listener);
        assertTrue(told.toString().startsWith("ossPutError exception ->"));
    }

    @Test
    public void missingCredentialOrBucketReportsError() {
        // A missing token is reported before any upload is tried.
        param.params.remove("ossSecurityToken");
        new TLogUploader().startUpload(param, log.getPath(), listener);
        assertEquals("ossParmsNull has oss param is null", told.toString());
        assertTrue(monitor().contains("has oss param is null"));

        told.setLength(0);
        param.params.put("ossSecurityToken", "token");
        // A bucket with no folder gives a service error with errorCode NoSuchBucket, which also
        // reaches the monitor log.
        param.params.put("ossBucketName", "none");
        new TLogUploader().startUpload(param, log.getPath(), listener);
        assertTrue(told.toString().startsWith("ossPutError service Exception -> errorCode :NoSuchBucket"));
        assertTrue(monitor().contains("NoSuchBucket"));
    }
}
