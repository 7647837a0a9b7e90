/*
 * Request holding a file path and a map from names to File objects.
 */
package com.renbevo.houseclient_product.model.request

import java.io.File

class UpdataHeadImgRequest : BaseRequset(){
    /**
     * Stays the literal text "String" until a caller assigns a real path.
     */
    var filePath:String="String"
    var fileMap:HashMap<String,File> = HashMap<String,File> ()
}
