/*
 * Holds one launch-screen record, with every value kept as a String, including times, the status
 * and stopSeconds, so callers must parse these themselves.
 */
package com.renbevo.houseclient_product.model.result.landingpage

import java.io.Serializable

/**
 * Implements java.io.Serializable, which needs every property type to be serializable too; all of
 * them are String here.
 */
data class AppStart(
    val androidImage: String,
    val appName: String,
    val appVersion: String,
    val cityCode: String,
    val createTime: String,
    val createrId: String,
    val effectBeginTime: String,
    val effectEndTime: String,
    val id: String,
    val iosImage: String,
    val name: String,
    val pertainProduct: String,
    val skipContent: String,
    val skipType: String,
    val status: String,
    val stopSeconds: String,
    val type: String,
    val updateTime: String,
    val updaterId: String
) : Serializable
