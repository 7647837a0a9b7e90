/**
 * Stand-in for RongCloud IMKit 2.x's RongIM: the kit over {@link RongIMClient}. It keeps the message
 * templates (item providers), the current user and the user-info provider, attaches the sender to
 * outgoing messages, tells unread-count observers when counts change, and opens conversations through
 * the SDK's rong://&lt;package&gt;/conversation/&lt;type&gt; routing.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.common.RLog;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static boolean initialized;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new ConcurrentHashMap<>();
    private boolean attachUserInfo;

    public static RongIM getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        RongIMClient.init(context);
        if (initialized) return;
        initialized = true;
        // Only the text template is registered here, unlike IMKit's init, which also registers its
        // built-in providers for other types such as images and voice. In this stub, an image
        // message with no registered template shows in ConversationFragment as its object name in
        // brackets.
        instance.registerMessageTemplate(new TextMessageItemProvider());
        RongIMClient.addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = receiveListener != null && receiveListener.onReceived(message, left);
                instance.notifyUnreadObservers();
                return handled;
            }
        });
    }

    /** Navigation and file servers: nothing to reach in-process. */
    public static void setServerInfo(String naviServer, String fileServer) {
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        try {
            RongIMClient.registerMessageType(type);
        } catch (AnnotationNotFoundException e) {
            RLog.e("RongIM", "registerMessageType", e);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider<? extends MessageContent> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) templates.put(tag.messageContent(), provider);
    }

    /** The item provider registered for a content type, or null (used by the kit's own views). */
    @SuppressWarnings("unchecked")
    public <T extends MessageContent> IContainerItemProvider.MessageProvider<T> getMessageTemplate(Class<T> type) {
        return (IContainerItemProvider.MessageProvider<T>) templates.get(type);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setCurrentUserInfo(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean state) {
        attachUserInfo = state;
    }

    /** Read receipts are not sent in-process; the setting is accepted. */
    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
    }

    /** The unread-count icon of the kit's conversation screen; the setting is accepted. */
    public void enableUnreadMessageIcon(boolean state) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        UserInfo current = RongUserInfoManager.getInstance().getCurrentUserInfo();
        if (attachUserInfo && message.getContent() != null && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(current);
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    /** There is no upload server: the image is "uploaded" at once (progress 100) and its local URI serves as the remote one. */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, final RongIMClient.SendImageMessageCallback callback) {
        if (content instanceof ImageMessage) ((ImageMessage) content).setRemoteUri(((ImageMessage) content).getLocalUri());
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback == null) return;
                callback.onAttached(message);
                callback.onProgress(message, 100);
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) callback.onError(message, errorCode);
            }
        });
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
        notifyUnreadObservers();
    }

    /** Opens the app's conversation screen: a VIEW intent on rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=&amp;title=. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The observer is told the current count at once and again whenever it changes. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        observer.onCountChanged(unreadCount(types));
    }

    /** Observers are told on the main thread. */
    private void notifyUnreadObservers() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::notifyUnreadObservers);
            return;
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : unreadObservers.entrySet()) {
            entry.getKey().onCountChanged(unreadCount(entry.getValue()));
        }
    }

    private static int unreadCount(Conversation.ConversationType[] types) {
        final int[] count = {0};
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation conversation : conversations) count[0] += conversation.getUnreadMessageCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types);
        return count[0];
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
