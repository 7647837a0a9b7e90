/*
 * Common base for the views that each render one chat-room message: subclasses inflate their own
 * layout into this RelativeLayout in the constructor and fill it in setContent.
 */
package com.renbevo.houseclient_product.commom.widget.messageview;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * MessageList View
 */
public abstract class BaseMsgView extends RelativeLayout {

    public BaseMsgView(Context context) {
        super(context);
    }

    /**
     * userInfo is a fallback sender that some subclasses use when the message itself carries no
     * user name.
     */
    public abstract void setContent(MessageContent message, UserInfo userInfo);
}
