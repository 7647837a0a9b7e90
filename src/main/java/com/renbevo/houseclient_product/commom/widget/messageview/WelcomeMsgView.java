/*
 * Announces that a user entered the live room, reusing the text-message layout. The name comes
 * from the message, or else from the userInfo argument, and goes in the name view; a fixed
 * entered-the-live-room text goes in the content view. Both views are tinted with colorAccent
 * taken from the video player library's resources.
 */
package com.renbevo.houseclient_product.commom.widget.messageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Welcome View
 */
public class WelcomeMsgView extends BaseMsgView {

    private TextView nameView;
    private TextView actionView;
    /**
     * Kept only to look up the accent colour in setContent.
     */
    private Context context;
    public WelcomeMsgView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.message_show_chat_text, this);
        nameView = (TextView) v.findViewById(R.id.txtName);
        actionView = (TextView) v.findViewById(R.id.chatTxt);
        this.context = context;
    }

    @Override
    public void setContent(MessageContent message, UserInfo userInfo) {
        String name="";
        // Same fallback as the text message view: userInfo must be non-null when the message has
        // no user name.
        if (null != message&&message.getUserInfo()!=null&&message.getUserInfo().getName() != null)
        {
            name = message.getUserInfo().getName();
        }
        else
        {
            name = userInfo.getName();
        }
        nameView.setText(name + "  ");
        // The colour is applied on each setContent call, and both views use the same colour
        // resource.
        nameView.setTextColor(context.getResources().getColor(com.aliyun.vodplayer.R.color.colorAccent));
        actionView.setText("进入直播间");
        actionView.setTextColor(context.getResources().getColor(com.aliyun.vodplayer.R.color.colorAccent));
    }
}
