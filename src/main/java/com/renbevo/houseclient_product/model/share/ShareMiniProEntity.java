/*
 * Holds what is needed to share a mini-program page: title, description, image URL and image type,
 * a fallback website URL, the mini-program name and page path, and a share id. It is Serializable,
 * so it can be passed as a serialized extra. It can be filled all at once through the
 * eight-argument constructor or built empty and filled through setters; neither path checks the
 * values.
 */
package com.renbevo.houseclient_product.model.share;

import java.io.Serializable;

public class ShareMiniProEntity implements Serializable{
    //分享小程序标题
    private String title;
    //分享小程序描述
    private String desc;
    //分享小程序图片地址
    private String imageUrl;
    //分享兼容网站的URL
    private String webUrl;
    /**
     * Has no comment of its own; it is passed in the constructor's fifth position, between webUrl
     * and miniPrgPath.
     */
    private String miniPrgName;
    //小程序页面路径
    private String miniPrgPath;
    /**
     * Sits seventh in the constructor, after the page path and before imageType.
     */
    private String shareId;
    //图片类型
    private String imageType;

    /**
     * All eight parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order; callers must follow the field order title, desc, imageUrl, webUrl, miniPrgName,
     * miniPrgPath, shareId, imageType.
     */
    public ShareMiniProEntity(String title, String desc, String imageUrl, String webUrl, String miniPrgName, String miniPrgPath, String shareId, String imageType) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
        this.miniPrgName = miniPrgName;
        this.miniPrgPath = miniPrgPath;
        this.shareId = shareId;
        this.imageType = imageType;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMiniPrgName() {
        return miniPrgName;
    }

    public String getMiniPrgPath() {
        return miniPrgPath;
    }

    public String getShareId() {
        return shareId;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMiniPrgName(String miniPrgName) {
        this.miniPrgName = miniPrgName;
    }

    public void setMiniPrgPath(String miniPrgPath) {
        this.miniPrgPath = miniPrgPath;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public ShareMiniProEntity() {
    }
}
