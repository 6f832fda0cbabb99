/*
 * Tests TLogMessage against a LogServer that is started for each test and closed afterwards; going
 * by the asserts, each result is the request path and the form body on two lines. The tests check
 * the order of the form fields, the MD5 sign, URL encoding and how failures reach the TLogMonitor
 * log tag.
 */
package com.taobao.android.tlog.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.motu.tbrest.SendService;
import com.taobao.tao.log.message.MessageInfo;
import com.taobao.tao.log.message.MessageReponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.security.MessageDigest;

import stubs.LogServer;

@RunWith(RobolectricTestRunner.class)
public class TLogMessageTest {
    private LogServer server;
    private MessageInfo info;

    @Before
    public void setUp() throws Exception {
        server = new LogServer(0);
        // SendService is a shared singleton, so its fields are set again before each test.
        SendService.getInstance().openHttp = true;
        SendService.getInstance().appKey = "key1";
        info = new MessageInfo();
        info.hostName = server.getHostName();
        info.publicKeyDigest = "digest";
        info.content = "hello";
        info.appKey = "key1";
        // The space and the slash make URL encoding visible: "dev id/1" is sent as "dev+id%2F1".
        info.deviceId = "dev id/1";
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String md5(String text) throws Exception {
        // %032x pads with leading zeros, so the hash always has 32 hex digits, matching the form's
        // sign field.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
    }

    /** The signed part of a form: everything before "&sign=". */
    private static String signed(String form) {
        // Example: for "a=1&timestamp=5&sign=ff&x=y" this gives "a=1&timestamp=5".
        return form.substring(0, form.indexOf("&sign="));
    }

    private static String monitor() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TLogMonitor")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void sendMsgAndStartUpPostSignedForm() throws Exception {
        TLogMessage sender = new TLogMessage();
        assertEquals("rpc", sender.getSenderInfo().type);
        MessageReponse response = sender.sendMsg(info);
        String[] request = response.result.split("\n");
        assertEquals("/rest/remote/packet/post", request[0]);
        String form = request[1];
        // appId is the app key followed by "@android", and publicKeyDigest comes after sign,
        // outside the signed part.
        assertTrue(form.matches("appId=key1@android&content=hello&timestamp=\\d+&sign=[0-9a-f]{32}&publicKeyDigest=digest"));
        // The sign is the MD5 of the signed part plus "&" and the digest, for example
        // md5("appId=key1@android&content=hello&timestamp=123&digest").
        assertTrue(form.contains("&sign=" + md5(signed(form) + "&digest") + "&"));

        assertTrue(sender.sendStartUp(info).result.startsWith("/rest/remote/packet/post/startup\nappId=key1@android&content=hello&"));
    }

    @Test
    public void pullMsgEncodesDeviceIdButSignsItRaw() throws Exception {
        String form = new TLogMessage().pullMsg(info).result.split("\n")[1];
        assertTrue(form.startsWith("appId=key1@android&appKey=key1&deviceId=dev+id%2F1&timestamp="));
        // The device id is encoded in the form but signed raw, so it is decoded again before
        // hashing.
        String raw = signed(form).replace("dev+id%2F1", "dev id/1");
        assertTrue(form.endsWith("&sign=" + md5(raw + "&digest")));
    }

    @Test
    public void sendUpdateNickPostsNick() {
        info.userNick = "tom cat";
        new TLogMessage().sendUpdateNick(info);
        // The nick is encoded too, "tom cat" becoming "tom+cat".
        assertTrue(server.getLastRequest().startsWith("/rest/remote/packet/updateNick\nappId=key1@android&deviceId=dev+id%2F1&nick=tom+cat&timestamp="));
    }

    @Test
    public void failuresGiveNullAndReachMonitor() {
        String host = info.hostName;
        // A null host fails before any request and is reported as HOST NULL.
        info.hostName = null;
        assertNull(new TLogMessage().sendMsg(info));
        assertTrue(monitor().contains("MSG_SEND HOST NULL: host name is null"));

        // An unknown path and then a closed server each make the send fail, giving two RPC SEND
        // ERROR lines.
        info.hostName = host + "/other";
        assertNull(new TLogMessage().sendMsg(info));
        server.close();
        info.hostName = host;
        assertNull(new TLogMessage().sendMsg(info));
        assertTrue(monitor().endsWith("MSG_SEND RPC SEND ERROR\nMSG_SEND RPC SEND ERROR\n"));
    }
}
