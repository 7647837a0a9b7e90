/*
 * A shared click listener: when AppUtils.isClickAllowed permits the click, it asks
 * FragmentSwitcher.fragmentChanger to select index 2; rejected clicks are ignored.
 */
package com.renbevo.houseclient_product.ui.fragment

import android.view.View
import com.renbevo.houseclient_product.commom.utils.AppUtils
import com.renbevo.houseclient_product.commom.utils.FragmentSwitcher

object FindHouseCustomerClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!AppUtils.isClickAllowed()) {
            return
        }
        FragmentSwitcher.fragmentChanger.onIndexSelected(2)
    }

}
