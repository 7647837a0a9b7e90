/*
 * Carries a stream-start notice through the IM library in two forms. One is JSON bytes with "time"
 * and an optional "user" object, written by encode and read by the byte[] constructor. The other
 * is a Parcel written by writeToParcel and rebuilt through CREATOR. Both forms put the long time
 * before the sender's user info, which the base class holds.
 */
package com.renbevo.houseclient_product.commom.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room notice that the live stream started; StartMsgView shows the time.
 */
@MessageTag(value = "TC:ChatroomStart", flag = MessageTag.NONE)
public class ChatroomStart extends MessageContent {
    /**
     * When the stream started, in milliseconds since the epoch.
     */
    private long time;

    public ChatroomStart() {
    }

    public ChatroomStart(byte[] data) {
        try {
            // Bad bytes land in the catch below and leave time at 0, the epoch itself, with no
            // user; a missing "time" key also gives 0 through optLong.
            JSONObject jsonObject = new JSONObject(new String(data, Charset.forName("UTF-8")));
            time = jsonObject.optLong("time");
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    protected ChatroomStart(Parcel in) {
        // Reads follow writeToParcel's order, a long and then UserInfo; swapping them would
        // misread both.
        time = ParcelUtils.readLongFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("time", time);
            // No user info means no "user" key, which the byte[] constructor's has check
            // tolerates.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return jsonObj.toString().getBytes(Charset.forName("UTF-8"));
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ChatroomStart> CREATOR = new Parcelable.Creator<ChatroomStart>() {
        @Override
        public ChatroomStart createFromParcel(Parcel source) {
            return new ChatroomStart(source);
        }

        @Override
        public ChatroomStart[] newArray(int size) {
            return new ChatroomStart[size];
        }
    };
}
