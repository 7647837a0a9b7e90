/*
 * Holds one building's detail response, filled by Gson through the SerializedName keys, and
 * derives display data from it. splitAnnexes sorts the nested annexs groups into image, video and
 * VR lists and builds a banner list from the first item of each. It must run before bannerList,
 * imageList, videoList or vrList are read, because they stay null until then. getPropertyTypeTab
 * and getSalesStatusTab map code strings to labelled BuildingTab values, and getVRImageUrl picks a
 * single path from annexs.
 */
package com.renbevo.houseclient_product.model.result.Building

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName (mainPush, lat, lng, score) are matched by Gson under their own
 * names.
 */
data class BuildingDetailsResult(
    @SerializedName("albumCoverPicture")
    var albumCoverPicture: String,
    @SerializedName("annexs")
    var annexs: AnnexBean?,
    @SerializedName("101")
    var annexs101: List<Annex>,
    @SerializedName("areaName")
    var areaName: String,
    @SerializedName("buildingAlias")
    var buildingAlias: String,
    @SerializedName("buildingBrightSpot")
    var buildingBrightSpot: String,
    @SerializedName("buildingName")
    var buildingName: String,
    @SerializedName("buildingTag")
    var buildingTag: String,
    @SerializedName("cityName")
    var cityName: String,
    @SerializedName("detailAddress")
    var detailAddress: String,
    @SerializedName("haveCollection")
    var haveCollection: Boolean,
    @SerializedName("id")
    var id: String,
    @SerializedName("loopLine")
    var loopLine: String,
    @SerializedName("metro")
    var metro: String,
    @SerializedName("plate")
    var plate: String,
    @SerializedName("propertyType")
    var propertyType: String,
    @SerializedName("referenceAveragePrice")
    var referenceAveragePrice: String,
    @SerializedName("referenceAveragePriceMax")
    var referenceAveragePriceMax: String,
    @SerializedName("referenceAveragePriceType")
    var referenceAveragePriceType: String,
    @SerializedName("referenceBuildAreaMax")
    var referenceBuildAreaMax: String,
    @SerializedName("referenceBuildAreaMin")
    var referenceBuildAreaMin: String,
    @SerializedName("referenceTotalPriceMax")
    var referenceTotalPriceMax: String,
    @SerializedName("referenceTotalPriceMin")
    var referenceTotalPriceMin: String,
    @SerializedName("salesStatus")
    var salesStatus: String,
    @SerializedName("streetName")
    var streetName: String,
    var mainPush: String,
    var lat: String,
    var lng: String,
    var score: String = "0"
)

{
    //轮播 展示列表
    var bannerList: ArrayList<Annex>? = null

    //图片列表
    var imageList: ArrayList<Annex>? = null

    //视频
    var videoList: ArrayList<Annex>? = null

    //vr图
    var vrList: ArrayList<Annex>? = null

    // Fills the four lists from annexs and does nothing when annexs is null, so in that case the
    // lists remain null.
    fun splitAnnexes() {
        if (annexs != null) {

            // The lists are created together only on the first call; a later call keeps them and
            // appends the same annexes again.
            if (imageList == null) {
                imageList = ArrayList<Annex>()
                videoList = ArrayList()
                vrList = ArrayList()
                bannerList = ArrayList()
            }
            // annexs101 to annexs108 all go to imageList, annexs109 goes to videoList and
            // annexs110 goes to vrList, in that order; null groups are skipped.
            if (annexs!!.annexs101 != null)
                imageList!!.addAll(annexs!!.annexs101!!)
            if (annexs!!.annexs102 != null)
                imageList!!.addAll(annexs!!.annexs102!!)
            if (annexs!!.annexs103 != null)
                imageList!!.addAll(annexs!!.annexs103!!)
            if (annexs!!.annexs104 != null)
                imageList!!.addAll(annexs!!.annexs104!!)
            if (annexs!!.annexs105 != null)
                imageList!!.addAll(annexs!!.annexs105!!)
            if (annexs!!.annexs106 != null)
                imageList!!.addAll(annexs!!.annexs106!!)
            if (annexs!!.annexs107 != null)
                imageList!!.addAll(annexs!!.annexs107!!)
            if (annexs!!.annexs108 != null)
                imageList!!.addAll(annexs!!.annexs108!!)
            if (annexs!!.annexs109 != null)
                videoList!!.addAll(annexs!!.annexs109!!)
            if (annexs!!.annexs110 != null)
                vrList!!.addAll(annexs!!.annexs110!!)

            // bannerList gets at most three entries, in the order video, VR, image, each being the
            // first item of its list with type set to 0, 1 or 2. The item is the same object as in
            // its source list, so the type change shows there too. For example, with no video, two
            // VR items and five images, bannerList holds the first VR item (type 1) and then the
            // first image (type 2).
            if (!videoList!!.isEmpty()) {
                videoList!![0].type = 0
                bannerList!!.add(videoList!![0])
            }

            if (!vrList!!.isEmpty()) {
                vrList!![0].type = 1
                bannerList!!.add(vrList!![0])
            }

            if (!imageList!!.isEmpty()) {
                imageList!![0].type = 2
                bannerList!!.add(imageList!![0])
            }
        }
    }

    /**
     * 根据字段propertyType获得物业类型
     */
    fun getPropertyTypeTab(): BuildingTab? {
        // An empty or null propertyType returns null at once.
        if (!TextUtils.isEmpty(propertyType)) {
            //把中文逗号转为英文逗号后再拆分，取第一项
            var propertyTypeStrArray = propertyType.replace("，", ",").split(",")
            if (propertyTypeStrArray.size >= 1) {
                // Only the first code counts: "9，1" becomes "9,1", splits to ["9","1"] and yields
                // the tab for "9". A code outside 1 to 10, or one with spaces around it, falls
                // through to null. Every property tab carries 0 as its second value.
                when (propertyTypeStrArray[0]) {
                    "1" -> {
                        return BuildingTab("普通住宅", 0)
                    }
                    "2" -> {
                        return BuildingTab("别墅", 0)
                    }
                    "3" -> {
                        return BuildingTab("商铺", 0)
                    }
                    "4" -> {
                        return BuildingTab("写字楼", 0)
                    }
                    "5" -> {
                        return BuildingTab("酒店式公寓", 0)
                    }
                    "6" -> {
                        return BuildingTab("车位", 0)
                    }
                    "7" -> {
                        return BuildingTab("动迁房", 0)
                    }
                    "8" -> {
                        return BuildingTab("其他", 0)
                    }
                    "9" -> {
                        return BuildingTab("洋房", 0)
                    }
                    "10" -> {
                        return BuildingTab("公寓", 0)
                    }
                }
            }
        }
        return null
    }

    /**
     * 根据字段salesStatus获得售卖状态
     */
    fun getSalesStatusTab(): BuildingTab? {
        // salesStatus is matched whole, without the comma splitting used for propertyType; codes 1
        // to 4 give a tab with second value 1, and anything else gives null.
        when (salesStatus) {
            "1" -> {
                return BuildingTab("待售", 1)
            }
            "2" -> {
                return BuildingTab("在售", 1)
            }
            "3" -> {
                return BuildingTab("售罄", 1)
            }
            "4"->{
                return BuildingTab("在租",1)
            }
        }
        return null
    }


    fun getVRImageUrl(): String?{
        var url:String? = null

        // Reads annexs102 directly rather than vrList, so the result does not depend on whether
        // splitAnnexes has run.
        if(annexs!=null){
            var annexs102 = annexs!!.annexs102
            if(annexs102!=null && annexs102.size > 0){
                url = annexs102.get(0).annexPath
            }
        }
        // Returns an empty string when annexs or annexs102 is null or empty, or when the first
        // path is null, so callers never receive null despite the nullable return type.
        return if(url == null) "" else url
    }
}
