/**
 * Stand-in for RongCloud IMLib 2.x's RongIMClient, working in-process: connect with the token the
 * backend issued, conversations (latest message, unread count, history), chatrooms, and delivery of
 * sent and received messages to the registered listeners. There is no server: a message another party
 * sends to this user arrives through {@link #receiveMessage(Message)}, the stand-in's delivery entry
 * point (tests call it). On arrival the content goes through the wire format (encode, then the
 * registered type's byte[] constructor), as it would from the server.
 */
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final List<OnReceiveMessageListener> addedListeners = new CopyOnWriteArrayList<>();
    private static OnReceiveMessageListener receiveListener;

    private static String currentUserId;
    private static boolean connected;
    private static int lastMessageId;
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private static final Map<String, List<Message>> histories = new HashMap<>();
    private static final Set<String> chatRooms = new HashSet<>();
    /** Messages that arrived while disconnected; delivered on the next connect. */
    private static final List<Message> offline = new ArrayList<>();

    static {
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class,
                ContactNotificationMessage.class)) {
            messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Nothing to set up: there is no server connection to prepare. */
    public static void init(Context context) {
    }

    public static void init(Context context, String appKey) {
        init(context);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        synchronized (RongIMClient.class) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Adds a listener beside the one set by setOnReceiveMessageListener (the kit and its views use it). */
    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        addedListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        addedListeners.remove(listener);
    }

    /**
     * Tokens are opaque. The backend stand-in issues them as "userId:secret"; the user id is the text
     * before the last ':' (a token without ':' is its own user id). A blank token fails.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            if (callback != null) callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
            return instance;
        }
        String userId = token.lastIndexOf(':') > 0 ? token.substring(0, token.lastIndexOf(':')) : token;
        List<Message> pending;
        synchronized (RongIMClient.class) {
            if (!userId.equals(currentUserId)) {
                conversations.clear();
                histories.clear();
            }
            currentUserId = userId;
            connected = true;
            pending = new ArrayList<>(offline);
            offline.clear();
        }
        if (callback != null) callback.onSuccess(userId);
        for (Message message : pending) receiveMessage(message);
        return instance;
    }

    public void disconnect() {
        synchronized (RongIMClient.class) {
            connected = false;
            chatRooms.clear();
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * The stand-in's delivery entry point: message (built with Message.obtain(targetId, type, content))
     * arrives from another party as if from the server, on the calling thread. The sender defaults to
     * the content's user, else the target id. A private message that arrives while disconnected waits
     * for the next connect; a chatroom message reaches only a joined chatroom.
     */
    public static void receiveMessage(Message message) {
        synchronized (RongIMClient.class) {
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                if (!connected || !chatRooms.contains(message.getTargetId())) return;
            } else if (!connected) {
                offline.add(message);
                return;
            }
            if (message.getSenderUserId() == null) {
                MessageContent content = message.getContent();
                message.setSenderUserId(content != null && content.getUserInfo() != null ? content.getUserInfo().getUserId() : message.getTargetId());
            }
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
            message.setContent(overTheWire(message));
            store(message, true);
        }
        if (receiveListener != null) receiveListener.onReceived(message, 0);
        for (OnReceiveMessageListener listener : addedListeners) listener.onReceived(message, 0);
    }

    /** Encodes the content and decodes it with the type registered under its name; unregistered types pass as they are. */
    private static MessageContent overTheWire(Message message) {
        MessageContent content = message.getContent();
        Class<? extends MessageContent> type = messageTypes.get(message.getObjectName());
        if (content == null || type == null) return content;
        try {
            MessageContent decoded = type.getConstructor(byte[].class).newInstance((Object) content.encode());
            if (decoded.getUserInfo() == null) decoded.setUserInfo(content.getUserInfo());
            return decoded;
        } catch (ReflectiveOperationException e) {
            return content;
        }
    }

    private static void store(Message message, boolean received) {
        message.setMessageId(++lastMessageId);
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISPERSISTED : tag.flag();
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM || (flag & MessageTag.ISPERSISTED) == 0) return;
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
            histories.put(key, new ArrayList<Message>());
        }
        conversation.setLatestMessage(message);
        if (received && (flag & MessageTag.ISCOUNTED) != 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        histories.get(key).add(message);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = null;
        synchronized (RongIMClient.class) {
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(System.currentTimeMillis());
            if (!connected) {
                error = ErrorCode.RC_NET_UNAVAILABLE;
            } else if (message.getTargetId() == null || message.getConversationType() == null || message.getContent() == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !chatRooms.contains(message.getTargetId())) {
                error = ErrorCode.NOT_IN_CHATROOM;
            } else {
                store(message, false);
            }
        }
        if (callback == null) return;
        if (error != null) {
            callback.onError(message, error);
        } else {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        ErrorCode error = !connected ? ErrorCode.RC_NET_UNAVAILABLE : chatRoomId == null || chatRoomId.isEmpty() ? ErrorCode.PARAMETER_ERROR : null;
        if (error == null) {
            synchronized (RongIMClient.class) {
                chatRooms.add(chatRoomId);
            }
        }
        finish(callback, error);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        ErrorCode error = chatRoomId == null ? ErrorCode.PARAMETER_ERROR : null;
        synchronized (RongIMClient.class) {
            chatRooms.remove(chatRoomId);
        }
        finish(callback, error);
    }

    private static void finish(OperationCallback callback, ErrorCode error) {
        if (callback == null) return;
        if (error == null) callback.onSuccess();
        else callback.onError(error);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (RongIMClient.class) {
            conversation = conversations.get(key(type, targetId));
        }
        callback.onSuccess(conversation);
    }

    /** Conversations of the given types (all when none is given), the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (RongIMClient.class) {
            for (Conversation conversation : conversations.values()) {
                if (types.length == 0 || Arrays.asList(types).contains(conversation.getConversationType())) list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(list);
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), the newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        synchronized (RongIMClient.class) {
            List<Message> history = histories.get(key(type, targetId));
            for (int i = history == null ? -1 : history.size() - 1; i >= 0 && list.size() < count; i--) {
                if (oldestMessageId < 0 || history.get(i).getMessageId() < oldestMessageId) list.add(history.get(i));
            }
        }
        callback.onSuccess(list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation;
        synchronized (RongIMClient.class) {
            conversation = conversations.get(key(type, targetId));
            if (conversation != null) conversation.setUnreadMessageCount(0);
        }
        if (callback != null) callback.onSuccess(conversation != null);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public enum ErrorCode {
        NOT_IN_CHATROOM(23406), RC_NET_UNAVAILABLE(30002), RC_CONN_USER_OR_PASSWD_ERROR(31004),
        PARAMETER_ERROR(33003);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}
