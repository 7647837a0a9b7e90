/*
 * Placeholder row for message types that have no dedicated view. It inflates message_chat_unknown
 * once, and setContent ignores its arguments, so every such message looks the same.
 */
package com.renbevo.houseclient_product.commom.widget.messageview;

import android.content.Context;
import android.view.LayoutInflater;

import com.renbevo.houseclient_product.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * UnknownMessage View
 */
public class UnknownMsgView extends BaseMsgView {

    public UnknownMsgView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.message_chat_unknown, this);

    }

    @Override
    public void setContent(MessageContent message, UserInfo userInfo) {
    }
}
