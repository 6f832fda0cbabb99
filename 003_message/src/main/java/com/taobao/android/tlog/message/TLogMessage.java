/*
 * Sends TLog messages to a remote host as form-style HTTP POST requests, acting as the "rpc"
 * MessageSender. The startup, regular, pull and nickname-update calls each build a URL from the
 * message's hostName, picking http or https from SendService's openHttp flag. Each request body is
 * signed with the MD5 hex of its parameters joined with the public key digest. The two-argument
 * sendMsg does the signing and posting for startup and regular messages, while pull and nickname
 * update sign raw values but send them URL-encoded. On failure the error goes to the TLog monitor
 * and the log, and null is returned.
 */
package com.taobao.android.tlog.message;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.utils.MD5Utils;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.message.MessageInfo;
import com.taobao.tao.log.message.MessageReponse;
import com.taobao.tao.log.message.MessageSender;
import com.taobao.tao.log.message.SenderInfo;
import com.taobao.tao.log.monitor.TLogStage;

import java.net.URLEncoder;

public class TLogMessage implements MessageSender {

    /**
     * Does nothing; the class holds no fields, so the other methods need no prior setup.
     */
    @Override
    public void init(MessageInfo messageInfo) {

    }

    @Override
    public MessageReponse sendStartUp(MessageInfo messageInfo) {
        String hostName = messageInfo.hostName;

        // A missing host is reported to the monitor as "HOST NULL" and returns null without any
        // network call.
        if (hostName == null) {
            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "HOST NULL", "host name is null");
            return null;
        }

        String url = null;
        if (SendService.getInstance().openHttp) {
            url = "http://" + hostName + "/rest/remote/packet/post/startup";
        } else {
            url = "https://" + hostName + "/rest/remote/packet/post/startup";
        }
        return sendMsg(messageInfo, url);
    }

    @Override
    public MessageReponse sendMsg(MessageInfo messageInfo) {
        String hostName = messageInfo.hostName;

        if (hostName == null) {
            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "HOST NULL", "host name is null");
            return null;
        }

        String url = null;
        if (SendService.getInstance().openHttp) {
            url = "http://" + hostName + "/rest/remote/packet/post";
        } else {
            url = "https://" + hostName + "/rest/remote/packet/post";
        }
        return sendMsg(messageInfo, url);
    }

    /**
     * The signature is the MD5 hex of "appId=K@android&content=C&timestamp=T&D", where K is
     * SendService's appKey and D is the public key digest. Content is appended without URL
     * encoding. In the response, dataId and userId are fixed literal strings; only serviceId and
     * result come from the call.
     */
    public MessageReponse sendMsg(MessageInfo messageInfo, String url) {
        String publicKeyDigest = messageInfo.publicKeyDigest;
        try {
            StringBuilder param = new StringBuilder();
            param.append("appId=").append(SendService.getInstance().appKey).append("@android");
            param.append("&content=").append(messageInfo.content);
            param.append("&timestamp=").append(System.currentTimeMillis());

            // The signed text is taken before sign and publicKeyDigest are appended, so neither is
            // part of what is signed. A null digest is signed as the text "null" through string
            // concatenation.
            String signStr = param + "&" + publicKeyDigest;
            String sigStr = MD5Utils.getMd5Hex(signStr.getBytes());

            param.append("&sign=").append(sigStr);
            param.append("&publicKeyDigest=").append(publicKeyDigest);
            String result = RpcHttpClient.post(url, param.toString());
            MessageReponse messageReponse = new MessageReponse();
            messageReponse.dataId = "dataId";
            messageReponse.serviceId = messageInfo.accsServiceId;
            messageReponse.userId = "userId";
            messageReponse.result = result;
            return messageReponse;
        } catch (Exception e) {
            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "RPC SEND ERROR", e);
            Log.e("tlogMessage", "send RPC message failure : ", e);
        }
        return null;
    }

    @Override
    public MessageReponse pullMsg(MessageInfo messageInfo) {
        String hostName = messageInfo.hostName;
        // Unlike the other senders, a null host here returns null without any monitor report.
        if (hostName == null) {
            return null;
        }

        String url = null;
        if (SendService.getInstance().openHttp) {
            url = "http://" + hostName + "/rest/remote/packet/pull";
        } else {
            url = "https://" + hostName + "/rest/remote/packet/pull";
        }

        String deviceId = messageInfo.deviceId;
        String appKey = messageInfo.appKey;

        try {
            StringBuilder partParam = new StringBuilder();
            partParam.append("appId=").append(SendService.getInstance().appKey).append("@android");
            partParam.append("&appKey=").append(appKey);
            partParam.append("&deviceId=");

            /**
             * 签名
             */
            StringBuilder param = new StringBuilder(partParam);
            long timestamp = System.currentTimeMillis();
            param.append(deviceId).append("&timestamp=").append(timestamp);
            // The digest is used only in the signature; the pull body never includes a
            // publicKeyDigest field.
            String signStr = param + "&" + messageInfo.publicKeyDigest;
            String sigStr = MD5Utils.getMd5Hex(signStr.getBytes());

            partParam.append(toURLEncoded(deviceId));
            partParam.append("&timestamp=").append(timestamp);
            partParam.append("&sign=").append(sigStr);
            String result = RpcHttpClient.post(url, partParam.toString());
            MessageReponse messageReponse = new MessageReponse();
            messageReponse.dataId = "dataId";
            messageReponse.serviceId = messageInfo.accsServiceId;
            messageReponse.userId = "userId";
            messageReponse.result = result;
            return messageReponse;
        } catch (Exception e) {
            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "RPC PULL ERROR", e);
            Log.e("tlogMessage", "send RPC message failure : ", e);
        }
        return null;
    }


    public String toURLEncoded(String paramString) {

        // Null or empty input yields "", so the parameter is sent with an empty value.
        if ((paramString == null) || (paramString.equals(""))) {
            return "";
        }

        try {

            // The string is turned into bytes with the platform default charset and back as UTF-8
            // before percent-encoding. On failure "" is returned and the request still goes out.
            return URLEncoder.encode(new String(paramString.getBytes(), "UTF-8"), "UTF-8");

        } catch (Exception e) {

            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "RPC ERROR", "url encode error");
            Log.e("tlogMessage", "toURLEncoded error:" + paramString, e);
            return "";
        }
    }

    @Override
    public SenderInfo getSenderInfo() {
        SenderInfo senderInfo = new SenderInfo();
        // The type "rpc" identifies this sender to callers that choose among senders.
        senderInfo.type = "rpc";
        return senderInfo;
    }

    @Override
    public void sendUpdateNick(MessageInfo messageInfo) {
        String hostName = messageInfo.hostName;
        if (hostName == null) {
            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "HOST NULL", "host name is null");
            return;
        }

        String url = null;
        if (SendService.getInstance().openHttp) {
            url = "http://" + hostName + "/rest/remote/packet/updateNick";
        } else {
            url = "https://" + hostName + "/rest/remote/packet/updateNick";
        }

        String deviceId = messageInfo.deviceId;
        String appKey = messageInfo.appKey;
        String publicKeyDigest = messageInfo.publicKeyDigest;
        String nick = messageInfo.userNick;


        try {
            StringBuilder partParam = new StringBuilder();
            // The appId here comes from messageInfo.appKey rather than SendService's appKey.
            partParam.append("appId=").append(appKey).append("@android");
            partParam.append("&deviceId=");

            /**
             * 签名
             */
            StringBuilder param = new StringBuilder(partParam);
            long timestamp = System.currentTimeMillis();
            // An empty or null nick is signed as an empty value, matching the empty value placed
            // in the body below.
            param.append(deviceId).append("&nick=").append(TextUtils.isEmpty(nick) ? "" : nick).append("&timestamp=").append(timestamp);
            String signStr = param + "&" + publicKeyDigest;
            String sigStr = MD5Utils.getMd5Hex(signStr.getBytes());

            partParam.append(toURLEncoded(deviceId));
            partParam.append("&nick=").append(TextUtils.isEmpty(nick) ? "" : toURLEncoded(nick));
            partParam.append("&timestamp=").append(timestamp);
            partParam.append("&sign=").append(sigStr);
            partParam.append("&publicKeyDigest=").append(publicKeyDigest);

            // The response is discarded. Since this method returns nothing, failures are visible
            // only through the monitor and the log.
            RpcHttpClient.post(url, partParam.toString());
        } catch (Exception e) {
            TLogInitializer.getInstance().gettLogMonitor().stageError(TLogStage.MSG_SEND, "RPC UPDATE NICK ERROR", e);
            Log.e("tlogMessage", "send RPC message failure : ", e);
        }
    }
}
