package com.renbevo.houseclient_product.model

import android.view.View

/**
 * Holds a view reference; numeric fields default to zero but accept null, so readers must check.
 */
class CardXYBean{
    var view:View? = null;//保存引用
    var X:Int? = 0;//X坐标
    var Y:Int? = 0;//Y坐标
    var width:Int? = 0;//宽度
    var height:Int? = 0;//高度
    var alpha:Float? = 0f;//透明度
}
