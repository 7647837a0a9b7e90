/*
 * Holds one shared IntCallback that must be assigned before it is read, and builds a
 * MyConversationListFragment on first access.
 */
package com.renbevo.houseclient_product.commom.utils

import com.renbevo.houseclient_product.callback.IntCallback
import com.renbevo.houseclient_product.ui.fragment.rong.MyConversationListFragment

object FragmentSwitcher {
    lateinit var fragmentChanger: IntCallback

    init {
        MyConversationListFragment()
    }
}
