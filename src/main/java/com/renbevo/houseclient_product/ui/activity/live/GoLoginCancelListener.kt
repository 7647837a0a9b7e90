/*
 * Click listener that does nothing; the login dialog uses it as its cancel action.
 */
package com.renbevo.houseclient_product.ui.activity.live

import android.view.View

internal object GoLoginCancelListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
