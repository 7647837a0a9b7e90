/*
 * Backs a live-stream player screen. Each method wraps a request object with
 * AESUtil.encryptRequest, sends it through an apiStores call, and hands it to httpRequest with a
 * success callback, two empty callbacks and the expected result class. The fetches for building,
 * housekeeper card and online count store the response in a field and then call next, so callers
 * should read that field inside next. showUserCardInfo reuses houseKeeperResult once getUserCard
 * has filled it.
 */
package com.renbevo.houseclient_product.model.viewmode.live

import com.renbevo.houseclient_product.commom.base.BaseViewModel
import com.renbevo.houseclient_product.commom.utils.AESUtil
import com.renbevo.houseclient_product.model.request.building.LiveBuildingRequest
import com.renbevo.houseclient_product.model.request.message.HouseKeeperCardRequest
import com.renbevo.houseclient_product.model.request.message.JoinChatRoomRequest
import com.renbevo.houseclient_product.model.request.message.LiveLikeRequest
import com.renbevo.houseclient_product.model.result.BaseResult
import com.renbevo.houseclient_product.model.result.Building.BrowseListResult
import com.renbevo.houseclient_product.model.result.Building.LiveListResult
import com.renbevo.houseclient_product.model.result.message.LiveCountPersonalResult
import com.renbevo.houseclient_product.model.result.user.HouseKeeperResult

/**
 * @ClassName: LivePlayerModel
 */
class LivePlayerModel : BaseViewModel() {
    //关联楼盘数据
    var buildingData:BrowseListResult?=null
    //管家信息
    var houseKeeperResult: HouseKeeperResult? = null
    //在线人数
    var liveCountNum:LiveCountPersonalResult?=null

    /**
     * 获取直播间关联的楼盘信息
     */
    fun getCorrelationBuilding(lbcRecordId:String, next:()->Unit) {
        val request = apiStores.getLivebuildings(AESUtil.encryptRequest(LiveBuildingRequest(lbcRecordId)))

        httpRequest(request, {
            // A null response leaves buildingData unchanged and skips next, so the caller gets no
            // callback at all.
            it?.let {
                buildingData=it
                next()
            }
        }, {}, {}, BrowseListResult::class.java)
    }

    fun getLiveInfo(lbcRecordId: String?,next: (LiveListResult.LiveInfo?) -> Unit) {
        // When lbcRecordId is null, no request is sent and next is never called.
        lbcRecordId?.let {
            val request = apiStores.getLiveInfo(AESUtil.encryptRequest(LiveLikeRequest(lbcRecordId)))
            httpRequest(request,{
                // Unlike the other fetches, this hands the response to next even when it is null,
                // and stores nothing.
                next(it)
            }, {}, {}, LiveListResult.LiveInfo::class.java, false)
        }
    }

    /**
     * 获取直播间管家信息
     */
    fun getUserCard(userId: String,next: () -> Unit) {
        val request = apiStores.getUserCard(AESUtil.encryptRequest(HouseKeeperCardRequest(userId)))
        // As with the building fetch, the card is cached and next runs only for a non-null
        // response.
        httpRequest(request, { it ->
            it?.let {
                houseKeeperResult = it
                next()
            }
        }, {}, {}, HouseKeeperResult::class.java)
    }

    /**
     * 进入聊天室
     */
    fun joinChatRoom(lbcRecordId: String, customerId: String, next: () -> Unit) {
        val request = apiStores.postLiveJoin(AESUtil.encryptRequest(JoinChatRoomRequest(lbcRecordId, customerId)))
        // next runs on any successful response; the BaseResult body is not inspected.
        httpRequest(request, { next() }, {}, {}, BaseResult::class.java)
    }


    /**
     * 直播间点赞
     */
    fun liveLike(lbcRecordId: String, next: () -> Unit){
        val request = apiStores.postLiveLike(AESUtil.encryptRequest(LiveLikeRequest(lbcRecordId)))
        httpRequest(request, { next() }, {}, {}, BaseResult::class.java)
    }

    /**
     * 查询 当前在线人数
     */
    fun livePeople(lbcRecordId: String, next: () -> Unit) {
        // LiveLikeRequest also serves here and in getLiveInfo as the carrier of lbcRecordId.
        val request = apiStores.postLivePeople(AESUtil.encryptRequest(LiveLikeRequest(lbcRecordId)))
        httpRequest(request, {
            it?.let {
                liveCountNum=it
                next()
            }
        }, {}, {}, LiveCountPersonalResult::class.java)
    }

    /**
     * 退出聊天室
     */
    fun outChatRoom(lbcRecordId: String, customerId: String, next: () -> Unit) {
        val request = apiStores.postLiveLeave(AESUtil.encryptRequest(JoinChatRoomRequest(lbcRecordId, customerId)))
        httpRequest(request, { next() }, {}, {}, BaseResult::class.java)
    }

    /**
     * Once a card is cached, it is never refreshed for a different userId, because only null
     * triggers a new getUserCard.
     */
    fun showUserCardInfo(userId:String,next: () -> Unit){
        if(houseKeeperResult!=null){
            next()
        }else{
            getUserCard(userId,next)
        }
    }
}
