/*
 * Carries a like notice through the IM library in two forms. One is JSON bytes holding "counts"
 * and an optional "user" object, written by encode and read by the byte[] constructor. The other
 * is a Parcel written by writeToParcel and rebuilt through CREATOR and the Parcel constructor. In
 * both forms counts comes before the sender's user info, which the base class holds and
 * parseJsonToUserInfo reads back.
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
 * Chat room notice that a viewer liked the live stream; LikeMsgView shows it.
 */
@MessageTag(value = "TC:ChatroomLike", flag = MessageTag.NONE)
public class ChatroomLike extends MessageContent {
    /**
     * How many likes this notice stands for.
     */
    private int counts;

    public ChatroomLike() {
    }

    public ChatroomLike(byte[] data) {
        try {
            // Bad bytes fall into the catch below, leaving a notice with counts 0 and no user
            // instead of throwing; a missing "counts" key also yields 0 through optInt.
            JSONObject jsonObject = new JSONObject(new String(data, Charset.forName("UTF-8")));
            counts = jsonObject.optInt("counts");
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    protected ChatroomLike(Parcel in) {
        // Must read in writeToParcel's order, counts and then UserInfo, or both fields come back
        // misread.
        counts = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("counts", counts);
            // Without user info the "user" key is left out, and the byte[] constructor's has check
            // then skips it.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return jsonObj.toString().getBytes(Charset.forName("UTF-8"));
    }

    public int getCounts() {
        return counts;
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
        ParcelUtils.writeToParcel(dest, counts);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ChatroomLike> CREATOR = new Parcelable.Creator<ChatroomLike>() {
        @Override
        public ChatroomLike createFromParcel(Parcel source) {
            return new ChatroomLike(source);
        }

        @Override
        public ChatroomLike[] newArray(int size) {
            return new ChatroomLike[size];
        }
    };
}
