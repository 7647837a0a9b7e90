/*
 * Carries a report card as RongCloud IM message content: building alias, user name, report id,
 * cover picture, share link and optional sender info. encode turns the fields into a UTF-8 JSON
 * object, and the byte[] constructor reads that JSON back. writeToParcel and the Parcel
 * constructor copy the same fields between Android processes in one fixed order. Before encoding,
 * the alias and user name pass through getExpression, which turns bracketed hex placeholders into
 * real characters.
 */
package com.renbevo.houseclient_product.commom.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "TC:ReportMsg", flag = 3)
public class ReportMessage extends MessageContent {
    private static final String TAG = "ReportMessage";
    private String buildingAlias;
    private String userName;
    private String reportId;
    private String albumCoverPicture;
    private String shareUrl;


    /**
     * Returns "" for null or empty input, so encode always writes the alias and user name keys.
     * Each match is rebuilt through toExpressionChar. quoteReplacement matters because a
     * placeholder such as [/u24] yields "$", which appendReplacement would otherwise read as a
     * group reference and throw on.
     */
    private String getExpression(String message) {
        if (StringFormatUtils.isEmpty((Object) message)) {
            return "";
        }
        // Replace "[/uXXXX]" emoji placeholders with the matching characters
        String regexUp = "\\[/u([0-9A-Fa-f]+)\\]";
        Pattern pUp = Pattern.compile(regexUp);
        Matcher mUp = pUp.matcher(message);
        StringBuffer sbUp = new StringBuffer();
        while (mUp.find()) {
            mUp.appendReplacement(sbUp, Matcher.quoteReplacement(toExpressionChar(mUp.group(1))));
        }
        mUp.appendTail(sbUp);
        Log.d("getExpression--", sbUp.toString());
        return sbUp.toString();
    }

    /**
     * Parses the hex digits as one code point: "1F600" gives 128512, which Character.toChars turns
     * into a surrogate pair of two chars. Digits beyond int range make parseInt throw
     * NumberFormatException, and code points above 0x10FFFF make toChars throw
     * IllegalArgumentException; encode catches neither.
     */
    private String toExpressionChar(String unicode) {
        StringBuffer sb = new StringBuffer();
        int code = Integer.parseInt(unicode, 16);
        sb.append(Character.toChars(code));
        return sb.toString();
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // A JSONException here is only logged, so the returned bytes hold whatever keys were put
        // before it. put with a null value stores no key, so a null reportId, cover picture or
        // share URL is left out of the JSON.
        try {
            jsonObj.put("buildingAlias", getExpression(getBuildingAlias()));
            jsonObj.put("userName", getExpression(getUserName()));
            jsonObj.put("reportId", getReportId());
            jsonObj.put("albumCoverPicture", getAlbumCoverPicture());
            jsonObj.put("shareUrl", getShareUrl());

            // The user key is added only when the inherited sender info is present; the byte[]
            // constructor looks for the same key before reading it.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {

            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("RichContentMessage", "UnsupportedEncodingException ", e);

            // An empty array is the output when UTF-8 is reported unsupported.
            return new byte[0];
        }
    }

    public String getAlbumCoverPicture() {
        return albumCoverPicture;
    }

    public String getBuildingAlias() {
        return buildingAlias;
    }

    public String getReportId() {
        return reportId;
    }

    /**
     * Only the building alias is offered for search. The list is empty when the alias is null, as
     * on a no-arg instance.
     */
    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<String>();
        if (buildingAlias != null) {
            searchWords.add(buildingAlias);
        }
        return searchWords;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setAlbumCoverPicture(String albumCoverPicture) {
        this.albumCoverPicture = albumCoverPicture;
    }

    public void setBuildingAlias(String buildingAlias) {
        this.buildingAlias = buildingAlias;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * This write order must match the read order in the Parcel constructor exactly, because parcel
     * values carry no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, buildingAlias);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, reportId);
        ParcelUtils.writeToParcel(dest, albumCoverPicture);
        ParcelUtils.writeToParcel(dest, getShareUrl());
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ReportMessage> CREATOR = new Parcelable.Creator<ReportMessage>() {
        @Override
        public ReportMessage createFromParcel(Parcel source) {
            return new ReportMessage(source);
        }

        @Override
        public ReportMessage[] newArray(int size) {
            return new ReportMessage[size];
        }
    };

    protected ReportMessage(Parcel in) {
        this.buildingAlias = ParcelUtils.readFromParcel(in);
        this.userName = ParcelUtils.readFromParcel(in);
        this.reportId = ParcelUtils.readFromParcel(in);
        this.albumCoverPicture = ParcelUtils.readFromParcel(in);
        this.shareUrl = ParcelUtils.readFromParcel(in);
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public ReportMessage() {

    }

    /**
     * Decodes the JSON produced by encode. optString gives "" for a missing key, so a field that
     * was null when encoded comes back as "". If the bytes are not valid JSON, every field stays
     * null. If user is present but is not an object, the string fields read before it are kept and
     * only the sender info is lost.
     */
    public ReportMessage(byte[] data) {
        JSONObject jsonObject = null;
        String jsonStr = null;
        jsonStr = new String(data);

        try {
            jsonObject = new JSONObject(jsonStr);
            this.buildingAlias = jsonObject.optString("buildingAlias");
            this.userName = jsonObject.optString("userName");
            this.reportId = jsonObject.optString("reportId");
            this.albumCoverPicture = jsonObject.optString("albumCoverPicture");
            this.shareUrl = jsonObject.optString("shareUrl");

            if (jsonObject.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }
}
