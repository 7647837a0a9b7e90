/*
 * No-op OnCallback: any string passed to onCallback is ignored.
 */
package com.renbevo.houseclient_product.ui.activity.live

import com.valnovel.library.OnCallback

class EmptyCallback :OnCallback{
    override fun onCallback(str: String) {
    }

}
