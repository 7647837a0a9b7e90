/*
 * A Rong IM message content type registered under the tag "TC:BanWarnMsg" with flag NONE. It has
 * no fields: encode() writes an empty JSON object, the byte-array constructor ignores its input,
 * and the parcel methods write and read nothing. As a result, every instance is equivalent.
 */
package com.renbevo.houseclient_product.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

/**
 * Local notice in the live chat list that the user is muted; it carries no data and is never
 * sent.
 */
@MessageTag(value = "TC:BanWarnMsg", flag = MessageTag.NONE)
public class BanWarnMessage extends MessageContent {

    public BanWarnMessage() {
    }

    /**
     * The input is ignored because there is no state to restore.
     */
    public BanWarnMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return "{}".getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<BanWarnMessage> CREATOR = new Parcelable.Creator<BanWarnMessage>() {
        @Override
        public BanWarnMessage createFromParcel(Parcel source) {
            return new BanWarnMessage();
        }

        @Override
        public BanWarnMessage[] newArray(int size) {
            return new BanWarnMessage[size];
        }
    };
}
