package com.renbevo.houseclient_product.jpush

import cn.jpush.android.api.JPushInterface
import com.renbevo.houseclient_product.MyApplication

/**
 * Sets the JPush alias (the customer id, so pushes can be addressed to the user) or the tags.
 * sequence is echoed back in JPush's result callback.
 */
object TagAliasOperatorHelper {
    @JvmStatic
    fun setAlias(alias: String?, tags: Set<String>?, isAliasAction: Boolean, sequence: Int) {
        if (isAliasAction) {
            JPushInterface.setAlias(MyApplication.app, sequence, alias)
        } else {
            JPushInterface.setTags(MyApplication.app, sequence, tags)
        }
    }
}
