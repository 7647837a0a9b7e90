/*
 * Carries a schedule reminder for a building as RongCloud IM message content. It holds 22 string
 * fields covering the building's alias, reference area and price, location and cover picture, plus
 * the schedule's type, time, place, price, people, car and ids, with optional sender info. encode
 * writes every field as a key of a UTF-8 JSON object, and the byte[] constructor reads the same
 * keys back. writeToParcel and the Parcel constructor move the fields between processes in one
 * fixed order. Only buildingAlias and referenceBuildAreaMin pass through getExpression, which
 * expands bracketed hex placeholders into characters before encoding.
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

@MessageTag(value = "TC:ScheduleMsg", flag = 3)
public class ScheduleRemindMessage extends MessageContent {
    private static final String TAG = "ScheduleMsg";
    private String buildingAlias;
    private String referenceBuildAreaMin;
    private String referenceBuildAreaMax;
    private String propertyText;
    private String streetName;
    private String referenceAveragePrice;
    private String albumCoverPicture;
    private String areaName;
    /**
     * Field initializers run before every constructor body. So this stays "" in a no-arg instance,
     * and also when the byte[] constructor fails to parse its JSON, while the other fields stay
     * null in that case. The full constructor and the Parcel constructor overwrite it, possibly
     * with null.
     */
    private String buildingId = "";
    private String scheduleType;
    private String scheduleTime;
    private String scheduleBuidling;
    private String scheduleRoomNumber;
    private String scheduleAddress;
    private String scheduleSignPrice;
    private String schedulePay;
    private String schedulePeople;
    private String scheduleCarNo;
    private String scheduleId;
    private String referenceAveragePriceType;
    private String provideCar;
    private String orderId;

    /**
     * Takes 20 values and stores each in its same-named field. provideCar has no parameter and
     * stays null until setProvideCar is called, and no user info is set here.
     */
    public ScheduleRemindMessage(String buildingAlias, String referenceBuildAreaMin, String referenceBuildAreaMax,
                                 String propertyText, String streetName, String referenceAveragePrice, String albumCoverPicture,
                                 String areaName, String buildingId, String scheduleType, String scheduleTime,
                                 String scheduleBuidling, String scheduleRoomNumber, String scheduleAddress,
                                 String scheduleSignPrice, String schedulePay, String schedulePeople, String scheduleCarNo,
                                 String scheduleId, String orderId) {

        this.buildingAlias = buildingAlias;
        this.referenceBuildAreaMin = referenceBuildAreaMin;
        this.referenceBuildAreaMax = referenceBuildAreaMax;
        this.propertyText = propertyText;
        this.streetName = streetName;
        this.referenceAveragePrice = referenceAveragePrice;
        this.albumCoverPicture = albumCoverPicture;
        this.areaName = areaName;
        this.buildingId = buildingId;
        this.scheduleType = scheduleType;
        this.scheduleTime = scheduleTime;
        this.scheduleBuidling = scheduleBuidling;
        this.scheduleRoomNumber = scheduleRoomNumber;
        this.scheduleAddress = scheduleAddress;
        this.scheduleSignPrice = scheduleSignPrice;
        this.schedulePay = schedulePay;
        this.schedulePeople = schedulePeople;
        this.scheduleCarNo = scheduleCarNo;
        this.scheduleId = scheduleId;
        this.referenceAveragePriceType = getReferenceAveragePriceType();
        this.orderId = orderId;
    }


    /**
     * Null or empty input yields "". As a result the two fields passed through here always appear
     * in the encoded JSON, unlike the others, which put omits when null. Text around placeholders
     * is copied unchanged by appendReplacement and appendTail: "A[/u4E2D]B" becomes "A", the
     * U+4E2D character, then "B".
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
            // quoteReplacement keeps a produced "$" or "\" (from [/u24] or [/u5C]) literal instead
            // of letting appendReplacement treat it as replacement syntax.
            mUp.appendReplacement(sbUp, Matcher.quoteReplacement(toExpressionChar(mUp.group(1))));
        }
        mUp.appendTail(sbUp);
        Log.d("getExpression--", sbUp.toString());
        return sbUp.toString();
    }

    /**
     * One placeholder's hex digits become one code point. "41" gives 65, a single char, while
     * "1F60A" gives 128522, which is above 0xFFFF, so Character.toChars returns two chars. Too
     * many digits make parseInt throw NumberFormatException, and values over 0x10FFFF make toChars
     * throw IllegalArgumentException; encode catches neither.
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

        // Every key here matches the one the byte[] constructor reads; renaming a key on only one
        // side makes that field arrive as "". A JSONException stops the remaining puts but is only
        // logged, so the partial object is still encoded and returned.
        try {
            jsonObj.put("buildingAlias", getExpression(getBuildingAlias()));
            jsonObj.put("referenceBuildAreaMin", getExpression(getReferenceBuildAreaMin()));
            // From here on values go in unchanged, so any bracketed placeholders in these fields
            // stay as literal text in the JSON, and a null value adds no key.
            jsonObj.put("referenceBuildAreaMax", getReferenceBuildAreaMax());
            jsonObj.put("propertyText", getPropertyText());
            jsonObj.put("streetName", getStreetName());
            jsonObj.put("referenceAveragePrice", getReferenceAveragePrice());
            jsonObj.put("albumCoverPicture", getAlbumCoverPicture());
            jsonObj.put("areaName", getAreaName());
            jsonObj.put("buildingId", getBuildingId());
            jsonObj.put("scheduleType", getScheduleType());
            jsonObj.put("scheduleTime", getScheduleTime());
            jsonObj.put("scheduleBuidling", getScheduleBuidling());
            jsonObj.put("scheduleRoomNumber", getScheduleRoomNumber());
            jsonObj.put("scheduleAddress", getScheduleAddress());
            jsonObj.put("scheduleSignPrice", getScheduleSignPrice());
            jsonObj.put("schedulePay", getSchedulePay());
            jsonObj.put("schedulePeople", getSchedulePeople());
            jsonObj.put("scheduleCarNo", getScheduleCarNo());
            jsonObj.put("scheduleId", getScheduleId());
            jsonObj.put("referenceAveragePriceType", getReferenceAveragePriceType());
            jsonObj.put("provideCar", getProvideCar());
            jsonObj.put("orderId", getOrderId());

            // getJSONUserInfo is inherited from MessageContent and is called twice; the user key
            // is written only when it returns non-null.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {

            // On Android the default charset is UTF-8, which is what new String(data) in the
            // byte[] constructor decodes with. The empty array below is returned only if UTF-8 is
            // reported unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("RichContentMessage", "UnsupportedEncodingException ", e);

            return new byte[0];
        }
    }

    public String getAlbumCoverPicture() {
        return albumCoverPicture;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBuildingAlias() {
        return buildingAlias;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPropertyText() {
        return propertyText;
    }

    public String getProvideCar() {
        return provideCar;
    }

    public String getReferenceAveragePrice() {
        return referenceAveragePrice;
    }

    public String getReferenceAveragePriceType() {
        return referenceAveragePriceType;
    }

    public String getReferenceBuildAreaMax() {
        return referenceBuildAreaMax;
    }

    public String getReferenceBuildAreaMin() {
        return referenceBuildAreaMin;
    }

    public String getScheduleAddress() {
        return scheduleAddress;
    }

    public String getScheduleBuidling() {
        return scheduleBuidling;
    }

    public String getScheduleCarNo() {
        return scheduleCarNo;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getSchedulePay() {
        return schedulePay;
    }

    public String getSchedulePeople() {
        return schedulePeople;
    }

    public String getScheduleRoomNumber() {
        return scheduleRoomNumber;
    }

    public String getScheduleSignPrice() {
        return scheduleSignPrice;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    /**
     * Returns at most one word, the building alias. After a successful JSON decode the alias is at
     * least "", so the list then holds exactly one entry, which may be empty.
     */
    @Override
    public List<String> getSearchableWord() {
        List<String> searchWords = new ArrayList<String>();
        if (buildingAlias != null) {
            searchWords.add(buildingAlias);
        }
        return searchWords;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setAlbumCoverPicture(String albumCoverPicture) {
        this.albumCoverPicture = albumCoverPicture;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBuildingAlias(String buildingAlias) {
        this.buildingAlias = buildingAlias;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPropertyText(String propertyText) {
        this.propertyText = propertyText;
    }

    public void setProvideCar(String provideCar) {
        this.provideCar = provideCar;
    }

    public void setReferenceAveragePrice(String referenceAveragePrice) {
        this.referenceAveragePrice = referenceAveragePrice;
    }

    public void setReferenceAveragePriceType(String referenceAveragePriceType) {
        this.referenceAveragePriceType = referenceAveragePriceType;
    }

    public void setReferenceBuildAreaMax(String referenceBuildAreaMax) {
        this.referenceBuildAreaMax = referenceBuildAreaMax;
    }

    public void setReferenceBuildAreaMin(String referenceBuildAreaMin) {
        this.referenceBuildAreaMin = referenceBuildAreaMin;
    }

    public void setScheduleAddress(String scheduleAddress) {
        this.scheduleAddress = scheduleAddress;
    }

    public void setScheduleBuidling(String scheduleBuidling) {
        this.scheduleBuidling = scheduleBuidling;
    }

    public void setScheduleCarNo(String scheduleCarNo) {
        this.scheduleCarNo = scheduleCarNo;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setSchedulePay(String schedulePay) {
        this.schedulePay = schedulePay;
    }

    public void setSchedulePeople(String schedulePeople) {
        this.schedulePeople = schedulePeople;
    }

    public void setScheduleRoomNumber(String scheduleRoomNumber) {
        this.scheduleRoomNumber = scheduleRoomNumber;
    }

    public void setScheduleSignPrice(String scheduleSignPrice) {
        this.scheduleSignPrice = scheduleSignPrice;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes 22 string fields and then the user info. The Parcel constructor must read them back
     * in exactly this order and count, so a new field has to be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.buildingAlias);
        ParcelUtils.writeToParcel(dest, this.referenceBuildAreaMin);
        ParcelUtils.writeToParcel(dest, this.referenceBuildAreaMax);
        ParcelUtils.writeToParcel(dest, this.propertyText);
        ParcelUtils.writeToParcel(dest, this.streetName);
        ParcelUtils.writeToParcel(dest, this.referenceAveragePrice);
        ParcelUtils.writeToParcel(dest, this.albumCoverPicture);
        ParcelUtils.writeToParcel(dest, this.areaName);
        ParcelUtils.writeToParcel(dest, this.buildingId);
        ParcelUtils.writeToParcel(dest, this.scheduleType);
        ParcelUtils.writeToParcel(dest, this.scheduleTime);
        ParcelUtils.writeToParcel(dest, this.scheduleBuidling);
        ParcelUtils.writeToParcel(dest, this.scheduleRoomNumber);
        ParcelUtils.writeToParcel(dest, this.scheduleAddress);
        ParcelUtils.writeToParcel(dest, this.scheduleSignPrice);
        ParcelUtils.writeToParcel(dest, this.schedulePay);
        ParcelUtils.writeToParcel(dest, this.schedulePeople);
        ParcelUtils.writeToParcel(dest, this.scheduleCarNo);
        ParcelUtils.writeToParcel(dest, this.scheduleId);
        ParcelUtils.writeToParcel(dest, this.referenceAveragePriceType);
        ParcelUtils.writeToParcel(dest, this.provideCar);
        ParcelUtils.writeToParcel(dest, this.orderId);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Required by Parcelable: createFromParcel rebuilds a message through the Parcel constructor,
     * and newArray allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<ScheduleRemindMessage> CREATOR = new Parcelable.Creator<ScheduleRemindMessage>() {
        @Override
        public ScheduleRemindMessage createFromParcel(Parcel source) {
            return new ScheduleRemindMessage(source);
        }

        @Override
        public ScheduleRemindMessage[] newArray(int size) {
            return new ScheduleRemindMessage[size];
        }
    };

    /**
     * Reads in the same order writeToParcel wrote. The user info comes last and is read as a
     * UserInfo parcelable.
     */
    protected ScheduleRemindMessage(Parcel in) {
        this.buildingAlias = ParcelUtils.readFromParcel(in);
        this.referenceBuildAreaMin = ParcelUtils.readFromParcel(in);
        this.referenceBuildAreaMax = ParcelUtils.readFromParcel(in);
        this.propertyText = ParcelUtils.readFromParcel(in);
        this.streetName = ParcelUtils.readFromParcel(in);
        this.referenceAveragePrice = ParcelUtils.readFromParcel(in);
        this.albumCoverPicture = ParcelUtils.readFromParcel(in);
        this.areaName = ParcelUtils.readFromParcel(in);
        this.buildingId = ParcelUtils.readFromParcel(in);
        this.scheduleType = ParcelUtils.readFromParcel(in);
        this.scheduleTime = ParcelUtils.readFromParcel(in);
        this.scheduleBuidling = ParcelUtils.readFromParcel(in);
        this.scheduleRoomNumber = ParcelUtils.readFromParcel(in);
        this.scheduleAddress = ParcelUtils.readFromParcel(in);
        this.scheduleSignPrice = ParcelUtils.readFromParcel(in);
        this.schedulePay = ParcelUtils.readFromParcel(in);
        this.schedulePeople = ParcelUtils.readFromParcel(in);
        this.scheduleCarNo = ParcelUtils.readFromParcel(in);
        this.scheduleId = ParcelUtils.readFromParcel(in);
        this.referenceAveragePriceType = ParcelUtils.readFromParcel(in);
        this.provideCar = ParcelUtils.readFromParcel(in);
        this.orderId = ParcelUtils.readFromParcel(in);
        this.setUserInfo((UserInfo) ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Leaves every field null except buildingId, which is "", so callers fill the message through
     * the setters.
     */
    public ScheduleRemindMessage() {

    }

    /**
     * Decodes the JSON written by encode. Each field uses optString, so a missing key becomes "";
     * because encode omits null values, a field that was null round-trips as "". Invalid JSON
     * stops at the parse, leaving every field at its initial value.
     */
    public ScheduleRemindMessage(byte[] data) {
        JSONObject jsonObject = null;
        String jsonStr = null;
        jsonStr = new String(data);

        try {
            jsonObject = new JSONObject(jsonStr);

            this.buildingAlias = jsonObject.optString("buildingAlias");
            this.referenceBuildAreaMin = jsonObject.optString("referenceBuildAreaMin");
            this.referenceBuildAreaMax = jsonObject.optString("referenceBuildAreaMax");
            this.propertyText = jsonObject.optString("propertyText");
            this.streetName = jsonObject.optString("streetName");
            this.referenceAveragePrice = jsonObject.optString("referenceAveragePrice");
            this.albumCoverPicture = jsonObject.optString("albumCoverPicture");
            this.areaName = jsonObject.optString("areaName");
            this.buildingId = jsonObject.optString("buildingId");
            this.scheduleType = jsonObject.optString("scheduleType");
            this.scheduleTime = jsonObject.optString("scheduleTime");
            this.scheduleBuidling = jsonObject.optString("scheduleBuidling");
            this.scheduleRoomNumber = jsonObject.optString("scheduleRoomNumber");
            this.scheduleAddress = jsonObject.optString("scheduleAddress");
            this.scheduleSignPrice = jsonObject.optString("scheduleSignPrice");
            this.schedulePay = jsonObject.optString("schedulePay");
            this.schedulePeople = jsonObject.optString("schedulePeople");
            this.scheduleCarNo = jsonObject.optString("scheduleCarNo");
            this.scheduleId = jsonObject.optString("scheduleId");
            // These two keys are read like the rest, so a decoded message carries both even though
            // the 20-argument constructor takes neither.
            this.referenceAveragePriceType = jsonObject.optString("referenceAveragePriceType");
            this.provideCar = jsonObject.optString("provideCar");
            this.orderId = jsonObject.optString("orderId");

            // has guards getJSONObject, which throws for a missing key. A user value that is not
            // an object still throws; that exception is caught below after all string fields are
            // already set, so only the sender info is lost.
            if (jsonObject.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }
}
