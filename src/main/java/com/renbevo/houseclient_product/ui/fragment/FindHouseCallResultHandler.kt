/*
 * A singleton function object that takes a nullable HousekeeperCallResult and forwards it to
 * onCallResult, whose body is empty.
 */
package com.renbevo.houseclient_product.ui.fragment

import com.renbevo.houseclient_product.model.result.message.HousekeeperCallResult

object FindHouseCallResultHandler : (HousekeeperCallResult?) -> Unit {
    override fun invoke(result: HousekeeperCallResult?) {
        onCallResult(result)
    }

    fun onCallResult(it: HousekeeperCallResult?) {

    }

}
