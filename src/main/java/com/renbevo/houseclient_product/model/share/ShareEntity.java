/*
 * Carries the data for one share (title, URL, text content, image type and URL, share id, plus a
 * custom-title flag, custom titles and a link channel) so it can travel between Android components
 * as a Parcelable. writeToParcel writes the nine fields in a fixed order and the Parcel
 * constructor reads them back in that same order, with CREATOR giving the system a way to rebuild
 * instances and arrays. The getters and setters store and return values without checks.
 */
package com.renbevo.houseclient_product.model.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareEntity implements Parcelable {

    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String imageType;
    private String imageUrl;
    private String shareId;

    /**
     * Held as an int rather than a boolean, and written with writeInt so the parcel layout keeps
     * an int slot for it.
     */
    private int msgShareIsNeedDIYTitle;
    private String msgShareDIYTitles;
    private int msgLinkChannel;

    public String getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMsgLinkChannel() {
        return msgLinkChannel;
    }

    public String getMsgShareDIYTitles() {
        return msgShareDIYTitles;
    }

    public int getMsgShareIsNeedDIYTitle() {
        return msgShareIsNeedDIYTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMsgLinkChannel(int msgLinkChannel) {
        this.msgLinkChannel = msgLinkChannel;
    }

    public void setMsgShareDIYTitles(String msgShareDIYTitles) {
        this.msgShareDIYTitles = msgShareDIYTitles;
    }

    public void setMsgShareIsNeedDIYTitle(int msgShareIsNeedDIYTitle) {
        this.msgShareIsNeedDIYTitle = msgShareIsNeedDIYTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field;
     * adding, removing or reordering one side without the other shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareContent);
        dest.writeString(this.imageType);
        dest.writeString(this.imageUrl);
        dest.writeString(this.shareId);
        dest.writeInt(this.msgShareIsNeedDIYTitle);
        dest.writeString(this.msgShareDIYTitles);
        dest.writeInt(this.msgLinkChannel);
    }

    /**
     * Leaves every String field null and both int fields 0 until the setters are called.
     */
    public ShareEntity() {
    }

    protected ShareEntity(Parcel in) {
        this.shareTitle = in.readString();
        this.shareUrl = in.readString();
        this.shareContent = in.readString();
        this.imageType = in.readString();
        this.imageUrl = in.readString();
        this.shareId = in.readString();
        this.msgShareIsNeedDIYTitle = in.readInt();
        this.msgShareDIYTitles = in.readString();
        this.msgLinkChannel = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ShareEntity> CREATOR = new Parcelable.Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
