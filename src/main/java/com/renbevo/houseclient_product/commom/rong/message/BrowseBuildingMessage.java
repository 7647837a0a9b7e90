/*
 * Defines a chat message that carries a building listing card: alias, area range, property text,
 * street, average price and its type, cover picture, id, area name and an extra string, plus
 * optional sender info. encode turns "[/uXXXX]" hex markers in every field into real characters,
 * then writes the fields as UTF-8 JSON. The byte-array constructor reads the same keys back.
 * writeToParcel and the Parcel constructor pass the same eleven strings and the user info through
 * a Parcel in one fixed order. The obtain factories fill only some fields, and the rest keep their
 * initial values.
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

/**
 * The tag string is the type name sent with each message, so every client that decodes this
 * message must register the same value.
 */
@MessageTag(value = "TC:HouseImgTextMsg", flag = 3)
public class BrowseBuildingMessage extends MessageContent {

    private static final String TAG = "BuildingMessage";
    private String buildingAlias ;
    private String referenceBuildAreaMin ;
    private String referenceBuildAreaMax ;
    private String propertyText ;
    private String streetName ;
    private String referenceAveragePrice ;
    private String referenceAveragePriceType ;
    private String albumCoverPicture ;
    /**
     * buildingId and extra start as empty strings and the other fields as null. These are the
     * values left by the no-arg constructor, by an unparsable payload and by factories that don't
     * set them.
     */
    private String buildingId = "";
    private String areaName ;
    private String extra = "";

    public String getBuildingAlias() {
        return buildingAlias;
    }

    public void setBuildingAlias(String buildingAlias) {
        this.buildingAlias = buildingAlias;
    }

    public String getReferenceBuildAreaMin() {
        return referenceBuildAreaMin;
    }

    public void setReferenceBuildAreaMin(String referenceBuildAreaMin) {
        this.referenceBuildAreaMin = referenceBuildAreaMin;
    }

    public String getReferenceBuildAreaMax() {
        return referenceBuildAreaMax;
    }

    public void setReferenceBuildAreaMax(String referenceBuildAreaMax) {
        this.referenceBuildAreaMax = referenceBuildAreaMax;
    }

    public String getPropertyText() {
        return propertyText;
    }

    public void setPropertyText(String propertyText) {
        this.propertyText = propertyText;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getReferenceAveragePrice() {
        return referenceAveragePrice;
    }

    public void setReferenceAveragePrice(String referenceAveragePrice) {
        this.referenceAveragePrice = referenceAveragePrice;
    }

    public String getReferenceAveragePriceType() {
        return referenceAveragePriceType;
    }

    public void setReferenceAveragePriceType(String referenceAveragePriceType) {
        this.referenceAveragePriceType = referenceAveragePriceType;
    }

    public String getAlbumCoverPicture() {
        return albumCoverPicture;
    }

    public void setAlbumCoverPicture(String albumCoverPicture) {
        this.albumCoverPicture = albumCoverPicture;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String toExpressionChar(String uStr) {
        // Reads uStr as hex and returns that code point as text: "41" gives 65, which is "A". A
        // code point above 0xFFFF comes back as a two-char surrogate pair. A hex run too long for
        // int throws NumberFormatException, and a value above 0x10FFFF throws
        // IllegalArgumentException.
        return String.valueOf(Character.toChars(Integer.parseInt(uStr, 16)));
    }

    private String getExpression(String content) {
        // Content that the helper reports empty encodes as "", so unset fields become empty
        // strings in the JSON.
        if(StringFormatUtils.isEmpty((Object) content))
            return "";
        // Matches markers such as "[/u41]", with the hex digits as group 1.
        String pattern = "\\[/u([0-9A-Fa-f]+)\\]";
        Matcher m = Pattern.compile(pattern).matcher(content);
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
            // For example, "Room[/u41]" becomes "RoomA".
            m.appendReplacement(sb, Matcher.quoteReplacement(toExpressionChar(m.group(1))));
        }
        m.appendTail(sb);
        Log.d("getExpression--",sb.toString());
        return sb.toString();
    }

    /**
     * name fills buildingAlias and uri fills albumCoverPicture; every other field keeps its
     * initial value.
     */
    public static BrowseBuildingMessage obtain(String name, String uri,String buildingId) {

        BrowseBuildingMessage model = new BrowseBuildingMessage(name, uri,buildingId);
        return model;
    }

    public BrowseBuildingMessage(String buildingAlias, String albumCoverPicture, String buildingId) {
        this.buildingAlias = buildingAlias;
        this.albumCoverPicture = albumCoverPicture;
        this.buildingId = buildingId;

    }

    public static BrowseBuildingMessage obtain(String buildingAlias, String albumCoverPicture, String buildingId,
            String referenceBuildAreaMin, String streetName, String referenceAveragePrice, String propertyText) {

        // The constructor takes buildingId sixth rather than third, so the arguments are reordered
        // here. referenceBuildAreaMax, referenceAveragePriceType, areaName and extra stay unset.
        BrowseBuildingMessage model = new BrowseBuildingMessage(buildingAlias, albumCoverPicture, referenceBuildAreaMin,
                streetName, referenceAveragePrice, buildingId, propertyText);
        return model;
    }

    public BrowseBuildingMessage(String buildingAlias, String albumCoverPicture, String referenceBuildAreaMin,
            String streetName, String referenceAveragePrice, String buildingId, String propertyText) {
        this.buildingAlias = buildingAlias;
        this.albumCoverPicture = albumCoverPicture;
        this.referenceBuildAreaMin = referenceBuildAreaMin;
        this.streetName = streetName;
        this.referenceAveragePrice = referenceAveragePrice;
        this.propertyText = propertyText;
        this.buildingId = buildingId;

    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            // Each field passes through getExpression, so the JSON holds decoded characters rather
            // than markers. Only JSONException is caught, so a marker whose hex overflows throws
            // out of encode.
            jsonObj.put("buildingAlias", getExpression(getBuildingAlias()));
            jsonObj.put("referenceBuildAreaMin", getExpression(getReferenceBuildAreaMin()));
            jsonObj.put("referenceBuildAreaMax", getExpression(getReferenceBuildAreaMax()));
            jsonObj.put("propertyText", getExpression(getPropertyText()));
            jsonObj.put("streetName", getExpression(getStreetName()));
            jsonObj.put("referenceAveragePrice", getExpression(getReferenceAveragePrice()));
            jsonObj.put("referenceAveragePriceType", getExpression(getReferenceAveragePriceType()));
            jsonObj.put("albumCoverPicture", getExpression(getAlbumCoverPicture()));
            jsonObj.put("buildingId", getExpression(getBuildingId()));
            jsonObj.put("areaName", getExpression(getAreaName()));
            jsonObj.put("extra", getExpression(getExtra()));
            // getJSONUserInfo comes from MessageContent, and the "user" key is written only when
            // sender info is attached; the byte constructor reads it back only when present.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            // A JSON error is logged, and encoding goes on with whatever keys were already put.
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("RichContentMessage", "UnsupportedEncodingException ", e);
        }

        // Reached only if UTF-8 were unsupported, giving an empty payload.
        return new byte[0];
    }

    @Override
    public List<String> getSearchableWord() {
        // Collects every non-null field except referenceAveragePriceType. A message decoded from
        // bytes has no null fields, because optString returns "" for absent keys, so it always
        // yields ten entries, some of which may be empty.
        List<String> wordList = new ArrayList<>();
        String tmp = "";
        if ((tmp = this.buildingAlias) != null) wordList.add(tmp);
        if ((tmp = this.referenceBuildAreaMin) != null) wordList.add(tmp);
        if ((tmp = this.referenceBuildAreaMax) != null) wordList.add(tmp);
        if ((tmp = this.propertyText) != null) wordList.add(tmp);
        if ((tmp = this.streetName) != null) wordList.add(tmp);
        if ((tmp = this.referenceAveragePrice) != null) wordList.add(tmp);
        if ((tmp = this.albumCoverPicture) != null) wordList.add(tmp);
        if ((tmp = this.buildingId) != null) wordList.add(tmp);
        if ((tmp = this.areaName) != null) wordList.add(tmp);
        if ((tmp = this.extra) != null) wordList.add(tmp);
        return wordList;
    }



    public BrowseBuildingMessage(byte[] data) {

        String jsonStr = null;

        try {
            // new String uses the platform default charset, which on Android is UTF-8 and matches
            // encode.
            jsonStr = new String(data);
            JSONObject jsonObj = new JSONObject(jsonStr);



            // optString gives "" for a missing key, so a payload that lacks a field still leaves
            // that field non-null.
            this.buildingAlias = jsonObj.optString("buildingAlias");
            this.referenceBuildAreaMin = jsonObj.optString("referenceBuildAreaMin");
            this.referenceBuildAreaMax = jsonObj.optString("referenceBuildAreaMax");
            this.propertyText = jsonObj.optString("propertyText");
            this.streetName = jsonObj.optString("streetName");
            this.referenceAveragePrice = jsonObj.optString("referenceAveragePrice");
            this.referenceAveragePriceType = jsonObj.optString("referenceAveragePriceType");
            this.albumCoverPicture = jsonObj.optString("albumCoverPicture");
            this.buildingId = jsonObj.optString("buildingId");
            this.areaName = jsonObj.optString("areaName");
            this.extra = jsonObj.optString("extra");
            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            // If the bytes are not a JSON object, every field keeps its initial value. If "user"
            // is present but not an object, the fields read before it stay set and no user info is
            // attached.
            Log.e("JSONException", e.getMessage());
        }
    }

    public BrowseBuildingMessage() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly: eleven
        // strings, then the user info.
        ParcelUtils.writeToParcel(dest, this.buildingAlias);
        ParcelUtils.writeToParcel(dest, this.referenceBuildAreaMin);
        ParcelUtils.writeToParcel(dest, this.referenceBuildAreaMax);
        ParcelUtils.writeToParcel(dest, this.propertyText);
        ParcelUtils.writeToParcel(dest, this.streetName);
        ParcelUtils.writeToParcel(dest, this.referenceAveragePrice);
        ParcelUtils.writeToParcel(dest, this.referenceAveragePriceType );
        ParcelUtils.writeToParcel(dest, this.albumCoverPicture);
        ParcelUtils.writeToParcel(dest, this.buildingId);
        ParcelUtils.writeToParcel(dest, this.areaName);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }



    protected BrowseBuildingMessage(Parcel in) {
        this.buildingAlias = ParcelUtils.readFromParcel(in);
        this.referenceBuildAreaMin = ParcelUtils.readFromParcel(in);
        this.referenceBuildAreaMax = ParcelUtils.readFromParcel(in);
        this.propertyText = ParcelUtils.readFromParcel(in);
        this.streetName = ParcelUtils.readFromParcel(in);
        this.referenceAveragePrice = ParcelUtils.readFromParcel(in);
        this.referenceAveragePriceType = ParcelUtils.readFromParcel(in);
        this.albumCoverPicture = ParcelUtils.readFromParcel(in);
        this.buildingId = ParcelUtils.readFromParcel(in);
        this.areaName = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        // The user info is read last, mirroring its position in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }

    public static final Parcelable.Creator<BrowseBuildingMessage> CREATOR = new Parcelable.Creator<BrowseBuildingMessage>() {
        @Override
        public BrowseBuildingMessage createFromParcel(Parcel source) {
            // Each instance is rebuilt through the Parcel constructor, so its read order applies.
            return new BrowseBuildingMessage(source);
        }

        @Override
        public BrowseBuildingMessage[] newArray(int size) {
            return new BrowseBuildingMessage[size];
        }
    };
}
