/*
 * Standalone open request whose platform, version and app name all start as fixed strings.
 */
package com.renbevo.houseclient_product.model.request

open class VersionUpdateRequset{
    var platform="1"
    var appVersion="1.1.1"
    var appName="C_App_Android"
}
