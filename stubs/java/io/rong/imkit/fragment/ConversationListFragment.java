/**
 * Stand-in for RongCloud IMKit's ConversationListFragment: lists the conversations of the types named
 * in its rong://&lt;package&gt;/conversationlist URI (query keys are type names; no URI: every type),
 * the latest first, through its ConversationListAdapter. It reloads when shown and when a message
 * arrives or a user's name or portrait changes; a tap opens the conversation. Aggregated types are listed one by one.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConversationListAdapter adapter;
    private Uri uri;

    private final RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            handler.post(ConversationListFragment.this::refresh);
            return false;
        }
    };

    private final Runnable userInfoObserver = () -> handler.post(this::refresh);

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public ConversationListAdapter getAdapter() {
        return adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) adapter = new ConversationListAdapter(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation conversation = adapter.getItem(position);
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getConversationTargetId());
            RongIM.getInstance().startConversation(view.getContext(), conversation.getConversationType(),
                    conversation.getConversationTargetId(), user != null ? user.getName() : conversation.getConversationTargetId());
        });
        RongIMClient.addOnReceiveMessageListener(receiveListener);
        RongUserInfoManager.getInstance().addObserver(userInfoObserver);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiveListener);
        RongUserInfoManager.getInstance().removeObserver(userInfoObserver);
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null) return;
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri != null && uri.getQueryParameter(type.getName()) != null) types.add(type);
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> items = new ArrayList<>();
                for (Conversation conversation : conversations) items.add(UIConversation.obtain(conversation));
                adapter.clear();
                adapter.addCollection(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }
}
