/*
 * A plain data holder for one share record: a status, listing details (address, area, price,
 * building id and name), share targets (share URL, web URL, mini-program name and path, image URL,
 * title, description, type, mark) and a nested list of entries. Every field has a matching getter
 * and setter that stores or returns the value unchanged, with no checks, so nulls and empty
 * strings pass straight through. The nested entries carry only a cover picture and a building
 * alias.
 */
package com.renbevo.houseclient_product.model.share;

import java.util.List;

public class AllShareBean {

    private String status;
    private String address;
    private String articleId;
    private String area;
    /**
     * The only primitive field, so it reads 0 when never set, while every other field reads null.
     */
    private int buildId;
    private String buildName;
    private String desc;
    private String id;
    private String imageUrl;
    private String mark;
    private String miniPrgName;
    private String miniPrgPath;
    private String price;
    private String shareType;
    private String shareUrl;
    private String title;
    private String webUrl;
    /**
     * getList returns this same list reference and setList stores the caller's list, so changes
     * made through either side show in the bean.
     */
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getBuildId() {
        return buildId;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMiniPrgName() {
        return miniPrgName;
    }

    public void setMiniPrgName(String miniPrgName) {
        this.miniPrgName = miniPrgName;
    }

    public String getMiniPrgPath() {
        return miniPrgPath;
    }

    public void setMiniPrgPath(String miniPrgPath) {
        this.miniPrgPath = miniPrgPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the record's list; like the outer bean, it only stores what its setters are
     * given.
     */
    public static class ListBean {

        /**
         * Typed as Object, so any value can be stored here and a reader must check its runtime
         * type before casting.
         */
        private Object albumCoverPicture;
        private String buildingAlias;

        public Object getAlbumCoverPicture() {
            return albumCoverPicture;
        }

        public void setAlbumCoverPicture(Object albumCoverPicture) {
            this.albumCoverPicture = albumCoverPicture;
        }

        public String getBuildingAlias() {
            return buildingAlias;
        }

        public void setBuildingAlias(String buildingAlias) {
            this.buildingAlias = buildingAlias;
        }
    }
}
