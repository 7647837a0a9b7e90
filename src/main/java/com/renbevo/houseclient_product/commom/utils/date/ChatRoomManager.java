/*
 * Wraps the RongIMClient chat-room API in static state: one current room, one current user, a list
 * of Android Handlers, and a map from message content classes to the view classes that draw them.
 * init must run first, because it registers the custom message types and views and installs the
 * receive listener. After that, incoming messages and send results are forwarded to every added
 * Handler as android.os.Message objects. joinRoom must come before quitRoom and sendMessage,
 * because both use the room id it stores.
 */
package com.renbevo.houseclient_product.commom.utils.date;

import android.content.Context;
import android.os.Handler;

import com.renbevo.houseclient_product.commom.rong.message.ChatroomLike;
import com.renbevo.houseclient_product.commom.rong.message.ChatroomStart;
import com.renbevo.houseclient_product.commom.rong.message.ChatroomWelcome;
import com.renbevo.houseclient_product.commom.widget.messageview.BaseMsgView;
import com.renbevo.houseclient_product.commom.widget.messageview.LikeMsgView;
import com.renbevo.houseclient_product.commom.widget.messageview.StartMsgView;
import com.renbevo.houseclient_product.commom.widget.messageview.TextMsgView;
import com.renbevo.houseclient_product.commom.widget.messageview.WelcomeMsgView;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatRoomManager {
    /**
     * Filled by registerMsgView. getMsgViewClass returns null for a content class that was never
     * registered.
     */
    private static HashMap<Class<? extends MessageContent>, Class<? extends BaseMsgView>> msgViewMap =
            new HashMap<>();
    private static String roomId;
    /**
     * The Handlers to notify. addHandler keeps duplicates out, and each entry stays until
     * removeHandler is called with it.
     */
    private static ArrayList<Handler> handlers = new ArrayList<>();
    /**
     * 当前用户的信息
     * 若要发消息，则currentUser不能为null
     */
    private static UserInfo currentUser;

    // what: 0 收到消息, 1 发送成功, -1 发送失败
    private static RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            // Forwards every received message to all Handlers without checking which room it came
            // from. The left count is not passed on.
            dispatchMessage(0, message);
            return false;
        }
    };

    public static void registerMessageType(Class<? extends MessageContent> clazz) {
        try {
            RongIMClient.registerMessageType(clazz);
        } catch (AnnotationNotFoundException e) {

            e.printStackTrace();
        }
    }
    /**
     * The client is initialised before the listener is set and the types are registered.
     * TextMessage only gets a view mapping, with no registerMessageType call.
     */
    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
        RongIMClient.setOnReceiveMessageListener(receiveListener);
        registerMessageType(ChatroomWelcome.class);
        registerMsgView(ChatroomWelcome.class, WelcomeMsgView.class);
        registerMessageType(ChatroomLike.class);
        registerMsgView(ChatroomLike.class, LikeMsgView.class);
        registerMsgView(TextMessage.class, TextMsgView.class);
        registerMessageType(ChatroomStart.class);
        registerMsgView(ChatroomStart.class, StartMsgView.class);
    }
    public static void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
    /**
     * A fresh Message is obtained for each Handler because one Message object can be queued only
     * once. obj is the same instance for all of them.
     */
    private static void dispatchMessage(int wath, Object msg) {
        for (Handler handler : handlers) {
            android.os.Message message = android.os.Message.obtain();
            message.what = wath;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }
    /**
     * arg1 carries the error code value and arg2 the left count. The error path in sendMessage
     * passes 0 for left.
     */
    private static void dispatchMessageDetailed(int wath, int code, int left, Object msg) {
        for (Handler handler : handlers) {
            android.os.Message message = android.os.Message.obtain();
            message.what = wath;
            message.arg1 = code;
            message.arg2 = left;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }
    public static void setCurrentUser(UserInfo currentUser) {
        ChatRoomManager.currentUser = currentUser;
    }

    public static UserInfo getCurrentUser(){
        return ChatRoomManager.currentUser;
    }
    public static void registerMsgView(Class<? extends MessageContent> messageContent, Class<? extends BaseMsgView> msgViewClass) {
        msgViewMap.put(messageContent, msgViewClass);
    }
    /**
     * @param messageContent Message的content类型
     * @return 处理此Message的View Class
     */
    public static Class<? extends BaseMsgView> getMsgViewClass(Class<? extends MessageContent> messageContent) {
        return msgViewMap.get(messageContent);
    }
    public static void joinRoom(String id, int defMessageCount, RongIMClient.OperationCallback cb) {
        // quitRoom and sendMessage use this stored id, so they act on the last room joined.
        roomId = id;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, cb);
    }
    /**
     * roomId is not cleared here, so a later sendMessage still targets the room that was quit.
     */
    public static void quitRoom(RongIMClient.OperationCallback cb) {
        RongIMClient.getInstance().quitChatRoom(roomId, cb);
    }
    public static void sendMessage(MessageContent message) {
        // Sending works only after setCurrentUser has been called; otherwise an unchecked
        // exception reaches the caller.
        if (currentUser == null)
            throw new RuntimeException("currentUser should not be null.");
        // Addressed as a chat-room conversation to the room stored by the last joinRoom.
        Message msg = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, message);
        // Push content and push data are passed as null. Results arrive on this callback and go to
        // the Handlers, not back to the caller.
        RongIMClient.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                dispatchMessage(1, message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // On failure, Handlers get what -1, arg1 set to errorCode.getValue(), arg2 set to
                // 0, and obj set to the failed message.
                dispatchMessageDetailed(-1, errorCode.getValue(), 0, message);
            }
        });
    }
    public static void addHandler(Handler handler) {
        // Adding the same Handler twice leaves one entry, so it still gets one delivery per event.
        if (!handlers.contains(handler))
            handlers.add(handler);
    }
}
