/*
 * Renders a live-start system notice. For a ChatroomStart message it formats the message time as
 * yyyy-MM-dd HH:mm:ss and shows it between a system-notice label and a live-started label.
 */
package com.renbevo.houseclient_product.commom.widget.messageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.rong.message.ChatroomStart;
import com.renbevo.houseclient_product.commom.utils.date.DateUtils;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Start View
 */
public class StartMsgView extends BaseMsgView {

    private TextView textView;

    public StartMsgView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.message_chat_notification, this);
        textView = (TextView) v.findViewById(R.id.system_image_message);
    }

    @Override
    public void setContent(MessageContent message, UserInfo userInfo) {
        // The instanceof check makes any other message type leave the text as inflated instead of
        // failing a cast; userInfo is not read.
        if (message instanceof ChatroomStart){
            String time = DateUtils.formatTime(((ChatroomStart) message).getTime(), "yyyy-MM-dd HH:mm:ss");
            textView.setText("系统通知  " + time + "  开始直播");
        }
    }
}
