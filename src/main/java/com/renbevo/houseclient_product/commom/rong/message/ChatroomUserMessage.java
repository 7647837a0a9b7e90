/*
 * Holds the shared body of the per-user chat room notices, a user id plus that user's info. It
 * moves as JSON bytes through encode and the byte[] constructor, or as a Parcel through
 * writeToParcel and the Parcel constructor. Subclasses add only their message tag, constructors
 * and CREATOR.
 */
package com.renbevo.houseclient_product.commom.rong.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat room notice about one user (ChatroomWelcome, ChatroomUserQuit): the user's IM id and
 * info, encoded as {"id", "user"}.
 */
public abstract class ChatroomUserMessage extends MessageContent {
    /**
     * The IM user id of the user the notice is about.
     */
    private String id;

    protected ChatroomUserMessage() {
    }

    protected ChatroomUserMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, Charset.forName("UTF-8")));
            // optString gives "" when the key is absent, so a decoded id is never null.
            id = jsonObject.optString("id");
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    protected ChatroomUserMessage(Parcel in) {
        // Order matches writeToParcel: the id string first, then UserInfo.
        id = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops the key when id is null, so such a notice decodes with id "".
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
}
