/*
 * Loads the paged live-stream list for a search keyword and keeps the accumulated results in
 * dataList for display.
 */
package com.renbevo.houseclient_product.model.viewmode.live

import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.model.request.building.LiveListRequest
import com.renbevo.houseclient_product.model.result.Building.LiveListResult

import java.util.ArrayList

class LiveViewModel : BaseViewModel() {
    //关键字
    var serach: String? = null
    var dataList = ArrayList<LiveListResult.LiveInfo>()


    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Page index and size are sent as strings, and the request is encrypted before posting.
        val request = LiveListRequest(serach, pageIndex.toString(), pageSize.toString())
        httpRequest(
            apiStores.postLiveList(AESUtil.encryptRequest(request)),
            {
                // Page 1 is a fresh load, so earlier results are dropped; later pages append to
                // them.
                if (pageIndex == 1) {
                    dataList.clear()
                }
                // A missing list adds nothing, but the load still finishes as successful.
                it?.livelist?.apply {
                    dataList.addAll(this)
                }
                onFinishLoad(true)
            },
            {
                onFinishLoad(false)
            }, {

            }, LiveListResult::class.java, true
        )
    }

    override fun isPage(): Boolean = true


}
