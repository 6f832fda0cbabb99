package com.taobao.tao.log.message;

/**
 * Stand-in for the host logging SDK's message plug-in interface.
 */
public interface MessageSender {
    void init(MessageInfo messageInfo);

    MessageReponse sendStartUp(MessageInfo messageInfo);

    MessageReponse sendMsg(MessageInfo messageInfo);

    MessageReponse pullMsg(MessageInfo messageInfo);

    SenderInfo getSenderInfo();

    void sendUpdateNick(MessageInfo messageInfo);
}
