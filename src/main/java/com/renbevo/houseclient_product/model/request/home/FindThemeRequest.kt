/*
 * Carries the theme id for a theme lookup request; the single constructor takes it, and it may be
 * null.
 */
package com.renbevo.houseclient_product.model.request.home

import com.renbevo.houseclient_product.model.request.BaseRequset

class FindThemeRequest : BaseRequset {
    //主题id
    var themeId:String?=null

    constructor(themeId: String?) : super() {
        this.themeId = themeId
    }
}
