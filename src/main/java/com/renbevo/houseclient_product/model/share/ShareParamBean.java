/*
 * A mutable bag of five String parameters tied to a share (an id, a phone number, a user id, a
 * share id and a work number), each with a plain getter and setter that do no validation.
 */
package com.renbevo.houseclient_product.model.share;

public class ShareParamBean {

    /**
     * All fields start null, and any caller that needs a value must set it before reading.
     */
    private String id;
    private String phoneNumber;
    private String ryUserId;
    private String shareId;
    private String workNo;

    public String getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRyUserId() {
        return ryUserId;
    }

    public String getShareId() {
        return shareId;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRyUserId(String ryUserId) {
        this.ryUserId = ryUserId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }
}
