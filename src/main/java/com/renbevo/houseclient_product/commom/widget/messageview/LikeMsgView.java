/*
 * Shows a like notification as the sender's name followed by a line telling how many likes were
 * given to the host, using the message_show_chat_notification layout.
 */
package com.renbevo.houseclient_product.commom.widget.messageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.rong.message.ChatroomLike;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Like View
 */
public class LikeMsgView extends BaseMsgView {

    private TextView nameView;
    private TextView contentView;

    public LikeMsgView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.message_show_chat_notification, this);
        nameView = (TextView) v.findViewById(R.id.txtName);
        contentView = (TextView) v.findViewById(R.id.add_money);
    }

    @Override
    public void setContent(MessageContent message, UserInfo userInfo) {
        // Expects a ChatroomLike that carries user info; the userInfo argument is not read, and
        // any other message type fails the cast below. For example, a count of 5 yields 给主播点了5个赞.
        String name = message.getUserInfo().getName();
        // Two trailing spaces separate the name from the text in the next view.
        nameView.setText(name + "  ");
        contentView.setText("给主播点了" + ((ChatroomLike) message).getCounts() + "个赞");
    }
}
