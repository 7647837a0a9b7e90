/*
 * Device, register and user ids start null, while the vendor, app and platform fields carry fixed
 * defaults.
 */
package com.renbevo.houseclient_product.model.request

class JpushRegisterRequest() : BaseRequset() {
    var deviceId: String? = null
    var registerId: String? = null
    var userId: String? = null
    var vendorId: String = "113"
    var appId: String = "30001"
    var registerPlatformE: String = "ANDROID"
}
