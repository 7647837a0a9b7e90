/*
 * Open parent supplying appName and appVersion defaults that subclass requests inherit.
 */
package com.renbevo.houseclient_product.model.request

/**
 * 请求体基类
 */
open class BaseRequset {

    var appName = "C_App_Android"
    var appVersion = "1.1.1"
}
