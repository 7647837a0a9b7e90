/*
 * Version-check result of nullable string fields that start empty, with flags such as forceUpgrade
 * held as text.
 */
package com.renbevo.houseclient_product.model.result.update

class VersionUpdateResult {
    val areaCodeVersion: String? = ""
    val forceUpgrade: String? = ""
    val inCheck: String? = ""
    val latestDescirption: String? = ""
    val latestVersion: String? = ""
    val upgradeUrl: String? = ""
}
