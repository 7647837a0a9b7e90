/*
 * Gives the shared id-and-user notice body its own message tag, so the IM library tells a leave
 * notice apart from an entry notice.
 */
package com.renbevo.houseclient_product.commom.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat room notice that a user left the live room.
 */
@MessageTag(value = "TC:ChatroomUserQuit", flag = MessageTag.NONE)
public class ChatroomUserQuit extends ChatroomUserMessage {
    public ChatroomUserQuit() {
    }

    public ChatroomUserQuit(byte[] data) {
        super(data);
    }

    protected ChatroomUserQuit(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds parcelled notices as ChatroomUserQuit, reading fields in the base class's order.
     */
    public static final Parcelable.Creator<ChatroomUserQuit> CREATOR = new Parcelable.Creator<ChatroomUserQuit>() {
        @Override
        public ChatroomUserQuit createFromParcel(Parcel source) {
            return new ChatroomUserQuit(source);
        }

        @Override
        public ChatroomUserQuit[] newArray(int size) {
            return new ChatroomUserQuit[size];
        }
    };
}
