/*
 * Sends two encrypted building requests through a bare BaseViewModel against the test backend. The
 * first checks that the decrypted result reaches the success callback; the second checks that an
 * unknown id reaches the error callback.
 */
package com.renbevo.houseclient_product

import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.model.request.RecommendRequest
import com.renbevo.houseclient_product.model.result.Building.BuildingDetailsResult
import com.renbevo.houseclient_product.testing.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** One request through BaseViewModel: the encrypted envelope, decrypted into the callback; a status other than 0. */
class NetworkLayerTest : AppTestCase() {
    @Test
    fun decryptedResultReachesTheCallbackAndAFailedStatusTheErrorPath() {
        val viewModel = object : BaseViewModel() {}
        var details: BuildingDetailsResult? = null
        viewModel.httpRequest(viewModel.apiStores.buildingBaseInfo(AESUtil.encryptRequest(RecommendRequest("1001"))),
            { it: BuildingDetailsResult -> details = it }, cls = BuildingDetailsResult::class.java)
        // The result arrives asynchronously, so the assertion waits for the callback to fire
        // instead of checking straight away.
        assertTrue(waitUntil { details != null })
        assertEquals("1001", details!!.id)

        var failed = false
        // Here the third argument is the error callback. The success callback does nothing, so
        // only the failure path can set the flag.
        viewModel.httpRequest(viewModel.apiStores.buildingBaseInfo(AESUtil.encryptRequest(RecommendRequest("9999"))),
            { _: BuildingDetailsResult -> }, { failed = true }, cls = BuildingDetailsResult::class.java)
        assertTrue("unknown building must reach the error path", waitUntil { failed })
    }
}
