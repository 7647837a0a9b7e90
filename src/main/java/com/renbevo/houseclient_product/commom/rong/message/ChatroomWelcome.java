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
 * Chat room notice that a user entered the live room; WelcomeMsgView shows it.
 */
@MessageTag(value = "TC:ChatroomWelcome", flag = MessageTag.NONE)
public class ChatroomWelcome extends MessageContent {
    /**
     * The IM user id of the user who entered.
     */
    private String id;

    public ChatroomWelcome() {
    }

    public ChatroomWelcome(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, Charset.forName("UTF-8")));
            id = jsonObject.optString("id");
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    protected ChatroomWelcome(Parcel in) {
        id = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", id);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return jsonObj.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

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
