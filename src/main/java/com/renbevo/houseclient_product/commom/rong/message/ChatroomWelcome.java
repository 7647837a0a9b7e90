/*
 * Gives the shared id-and-user notice body the entry tag, so the IM library decodes such messages
 * into this type rather than the leave notice.
 */
package com.renbevo.houseclient_product.commom.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room notice that a user entered the live room; WelcomeMsgView shows it.
 */
@MessageTag(value = "TC:ChatroomWelcome", flag = MessageTag.NONE)
public class ChatroomWelcome extends ChatroomUserMessage {
    public ChatroomWelcome() {
    }

    public ChatroomWelcome(byte[] data) {
        super(data);
    }

    protected ChatroomWelcome(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds parcelled notices as ChatroomWelcome, reading the fields in the base class's order.
     */
    public static final Parcelable.Creator<ChatroomWelcome> CREATOR = new Parcelable.Creator<ChatroomWelcome>() {
        @Override
        public ChatroomWelcome createFromParcel(Parcel source) {
            return new ChatroomWelcome(source);
        }

        @Override
        public ChatroomWelcome[] newArray(int size) {
            return new ChatroomWelcome[size];
        }
    };
}
