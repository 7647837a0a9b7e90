/**
 * Stand-in for RongCloud IMKit's ConversationFragment: the chat of the conversation named by its
 * activity's rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId= URI. Messages are drawn by the
 * registered item providers (sent ones to the right), with a text input, a send button and the
 * RongExtension plus panel. Showing the chat clears its unread count.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<>();
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private RongExtension extension;
    private BaseAdapter adapter;

    private final RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                handler.post(ConversationFragment.this::refresh);
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equalsIgnoreCase(uri.getLastPathSegment())) conversationType = type;
            }
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, position));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button plus = new Button(context);
        plus.setText("+");
        inputBar.addView(plus);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (input.getText().toString().trim().isEmpty()) return;
            sendText(input.getText().toString());
            input.setText("");
        });
        inputBar.addView(send);
        root.addView(inputBar);

        extension = new RongExtension(context);
        extension.setFragment(this);
        extension.setConversation(conversationType, targetId);
        extension.setVisibility(View.GONE);
        plus.setOnClickListener(v -> extension.setVisibility(extension.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
        root.addView(extension);
        RongIMClient.addOnReceiveMessageListener(receiveListener);
        return root;
    }

    private void sendText(String text) {
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                handler.post(ConversationFragment.this::refresh);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiveListener);
        super.onDestroyView();
    }

    private void refresh() {
        if (adapter == null || targetId == null) return;
        // The whole history is loaded in one call, unlike IMKit's fragment, which loads older
        // messages in pages as the list is scrolled up.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> history) {
                        messages.clear();
                        messages.addAll(history);
                        Collections.reverse(messages);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private IContainerItemProvider.MessageProvider provider(Message message) {
        return RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
    }

    @SuppressWarnings("unchecked")
    private void onItemClick(View row, int position) {
        Message message = messages.get(position);
        IContainerItemProvider.MessageProvider provider = provider(message);
        if (provider != null) provider.onItemClick(((ViewGroup) row).getChildAt(0), position, message.getContent(), UIMessage.obtain(message));
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        /** Rows are not recycled: each provider makes views of its own kind. */
        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = provider(message);
            View item;
            if (provider != null) {
                item = provider.newView(parent.getContext(), parent);
                provider.bindView(item, position, message.getContent(), UIMessage.obtain(message));
            } else {
                item = new TextView(parent.getContext());
                ((TextView) item).setText("[" + message.getObjectName() + "]");
            }
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            row.addView(item);
            return row;
        }
    }
}
