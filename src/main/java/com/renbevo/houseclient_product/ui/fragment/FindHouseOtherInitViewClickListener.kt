/*
 * A shared click listener whose onClick is empty, so its clicks do nothing.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.view.View

object FindHouseOtherInitViewClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }

}
