/*
 * Displays a chat text message as "name: content" in message_show_chat_text. The name comes from
 * the message's own user info, with the userInfo argument as fallback.
 */
package com.renbevo.houseclient_product.commom.widget.messageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * TextMessage View
 */
public class TextMsgView extends BaseMsgView {
    private TextView nameView;
    private TextView contentView;

    public TextMsgView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.message_show_chat_text, this);
        nameView = (TextView) v.findViewById(R.id.txtName);
        contentView = (TextView) v.findViewById(R.id.chatTxt);
    }

    @Override
    public void setContent(MessageContent message, UserInfo userInfo) {

        // The caller must pass a TextMessage, because the cast runs before any view is touched.
        TextMessage content = (TextMessage) message;

        String name = "";
        // The name is taken from the message only when it carries user info with a non-null name;
        // otherwise userInfo supplies it, so userInfo must then be non-null.
        if (null != message && message.getUserInfo() != null && message.getUserInfo().getName() != null) {
            name = message.getUserInfo().getName();
        } else {
            name = userInfo.getName();
        }

        // A colon and space separate the sender from the text in the next view.
        nameView.setText(name + ": ");
        contentView.setText(content.getContent());
    }
}
