/*
 * Holds a photo album entry's title, url and type; count starts at -1.
 */
package com.renbevo.houseclient_product.model.building

/**
 * @description： 楼盘相册数字
 */
data class BuildingPhotoModel(var title: String?, var url: String?, var type: Int) {
    var count = -1;
}
