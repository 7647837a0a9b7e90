/*
 * Keeps its fields private behind explicit getters and setters, leaving only id public. The
 * setters take non-null strings, so a string field reads null until it is set and cannot be
 * cleared afterwards; isClick is an Int that defaults to zero.
 */
package com.renbevo.houseclient_product.model.landing

/**
 * 头样图的model
 */
class LandingPageBean {
    private var activityName: String? = null
    var id: Int = 0
    private var imageUrl1: String? = null
    private var isClick: Int = 0
    private var visitUrl: String? = null

    fun getActivityName(): String? = activityName

    fun setActivityName(activityName: String) {
        this.activityName = activityName
    }

    fun getImageUrl1(): String? = imageUrl1

    fun setImageUrl1(imageUrl1: String) {
        this.imageUrl1 = imageUrl1
    }

    fun getIsClick(): Int = isClick

    fun setIsClick(isClick: Int) {
        this.isClick = isClick
    }

    fun getVisitUrl(): String? = visitUrl

    fun setVisitUrl(visitUrl: String) {
        this.visitUrl = visitUrl
    }
}
