/*
 * main runs this class through JUnitCore so that Robolectric can provide an Application, prints
 * the trace of each failure and exits with 0 or 1. run goes through the four parts in turn:
 * runtime init and an odex check, scan-code SDK init with one event and a medicine-code check, one
 * message sent to a local LogServer, and one upload into a local folder. SCManager.init must come
 * before commentEvent, because the event needs the configured channel and the user info that init
 * binds.
 */
package example;

import android.app.Application;

import com.alibaba.motu.tbrest.SendService;
import com.taobao.android.runtime.RuntimeUtils;
import com.taobao.android.scancode.sdk.api.common.util.MedicineUtil;
import com.taobao.android.scancode.sdk.framework.core.SCManager;
import com.taobao.android.scancode.sdk.framework.core.config.SCConfig;
import com.taobao.android.scancode.sdk.framework.core.ut.SCUserTracker;
import com.taobao.android.scancode.sdk.framework.core.ut.UserInfo;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.message.MessageInfo;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.UploaderParam;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.LogServer;

/**
 * Starts Robolectric as the host, then runs each of the four parts once on its app.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so run executes inside the Robolectric environment.
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status reports whether run passed, so scripts can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("example").toFile();

        RuntimeUtils.init(app);
        System.out.println("runtime enabled: " + RuntimeUtils.isEnable());
        File odex = new File(dir, "classes.odex");
        // The four ELF magic bytes alone are enough for isOdexValid to report true.
        Files.write(odex.toPath(), new byte[]{0x7f, 'E', 'L', 'F'});
        System.out.println("odex valid: " + RuntimeUtils.isOdexValid(odex.getPath()));

        SCConfig config = new SCConfig();
        // Debug mode turns on the SDK's SCLog output.
        config.openDebugMode();
        SCManager.getInstance().init(app, config);
        UserInfo userInfo = SCUserTracker.getInstance().getUserInfo();
        System.out.println("utdid: " + userInfo.utdid + ", sdk version: " + userInfo.sdkVersion);
        // The event is logged under the config's channel together with the user parameters.
        SCUserTracker.commentEvent("scan", Collections.<String, Object>singletonMap("code", "1012345678901234"));
        System.out.println("medicine code: " + MedicineUtil.isMedicineCode("1012345678901234"));

        // try-with-resources closes the server right after the single send.
        try (LogServer server = new LogServer(0)) {
            SendService.getInstance().openHttp = true;
            // With this key the form's appId becomes "example@android".
            SendService.getInstance().appKey = "example";
            MessageInfo info = new MessageInfo();
            info.hostName = server.getHostName();
            info.publicKeyDigest = "digest";
            info.content = "hello";
            System.out.println("sendMsg result: " + new TLogMessage().sendMsg(info).result);
        }

        File store = new File(dir, "oss");
        // mkdirs creates the endpoint folder and its logs bucket folder in one call, since the
        // upload needs the bucket to exist.
        new File(store, "logs").mkdirs();
        File log = new File(dir, "app.log");
        Files.write(log.toPath(), "a log line\n".getBytes());
        Map<String, Object> params = new HashMap<>();
        params.put("ossAccessKey", "id");
        params.put("ossSecretKey", "secret");
        params.put("ossSecurityToken", "token");
        params.put("ossEndpoint", store.getPath());
        params.put("ossBucketName", "logs");
        // With this key the upload lands at oss/logs/app.log.
        params.put("ossObjectKey", "app.log");
        UploaderParam param = new UploaderParam();
        param.context = app;
        param.params = params;
        // The outcome only reaches the listener, so both callbacks print it.
        new TLogUploader().startUpload(param, log.getPath(), new FileUploadListener() {
            @Override
            public void onSucessed(String filePath, String objectKey) {
                System.out.println("upload succeeded: " + filePath + " as " + objectKey);
            }

            @Override
            public void onError(String code, String subCode, String message) {
                System.out.println("upload failed: " + code + " " + message);
            }
        });
    }
}
