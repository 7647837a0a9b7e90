/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and
 * ServiceFactory.createRetrofitService turns this class into a working proxy through AppClient's
 * shared Retrofit instance. Nearly every method POSTs a JSON String that the caller has already
 * built. Because ScalarsConverterFactory is registered first, that String is sent as-is rather
 * than re-encoded by Gson, and the reply is parsed by Gson into BaseRespondBean. The two autoLogin
 * overloads instead return the raw response text as a String, and uploadHeadImg sends a multipart
 * form. Through RxJava2CallAdapterFactory each Flowable is cold, so no request is sent until it is
 * subscribed.
 */
package com.renbevo.houseclient_product.commom.retrofit

import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Paths starting with "/" resolve against the host root of AppConfig.apiBaseUrl and drop any path
 * the base URL has, while paths without it are appended to the base URL's path. Both forms reach
 * the same place only when the base URL has no path. The two autoLogin overloads share the
 * loginTokenVerify path and an Authorization header. One sends the caller's JSON body; the other
 * form-encodes loginToken and exID as fields. getLiveInfo and postLiveInfo post to the same record
 * path. In uploadHeadImg each map entry becomes its own named part next to the file part.
 */
interface ApiStores {

    //手机号一键登陆
    @Headers("Content-Type: application/json")
    @POST("estateWeb/login/appLogin/login")
    fun login(@Body body: String): Flowable<BaseRespondBean>

    //手机号发送验证码
    @Headers("Content-Type: application/json")
    @POST("estateWeb/login/appLogin/sendMessage")
    fun sendMessage(@Body body: String): Flowable<BaseRespondBean>

    //自动一键登陆
    @Headers("Content-Type:application/json", "Accept:application/json")
    @POST("loginTokenVerify")
    fun autoLogin(@Header("Authorization") authorization: String, @Body body: String): Flowable<String>

    //自动一键登陆
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("loginTokenVerify")
    fun autoLogin(@Header("Authorization") authorization: String, @Field("loginToken") loginToken: String, @Field("exID") exID: String): Flowable<String>

    //首页当前城市
    @Headers("Content-Type: application/json")
    @POST("/building/capp/building/getBuildingByCity")
    fun findHome(@Body body: String): Flowable<BaseRespondBean>

    //首页专题房源
    @Headers("Content-Type: application/json")
    @POST("/building/capp/building/getBuildingByTheme")
    fun findHomeTheme(@Body body: String): Flowable<BaseRespondBean>

    // 首页开屏配置
    @Headers("Content-Type: application/json")
    @POST("/base/capp/appStart/findAppStartCfgByCondition")
    fun getLandingPage(@Body body: String): Flowable<BaseRespondBean>

    //播放记录
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/record")
    fun getLiveInfo(@Body body: String): Flowable<BaseRespondBean>

    //收藏楼盘
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingCollection")
    fun collectBuilding(@Body body: String): Flowable<BaseRespondBean>

    //我收藏的楼盘
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/browseAndCollection/getBuildingCollection")
    fun getMyFocusBuilding(@Body body: String): Flowable<BaseRespondBean>

    //基本信息
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingBaseInfo")
    fun buildingBaseInfo(@Body body: String): Flowable<BaseRespondBean>

    //户型列表 查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/buildingHouseType/buildingHouseTypeList")
    fun buildingHouseTypeList(@Body body: String): Flowable<BaseRespondBean>

    //优惠 查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/buildingQuotation/buildingQuotationSearch")
    fun buildingQuotationSearch(@Body body: String): Flowable<BaseRespondBean>

    //相似楼盘 查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingRecommend")
    fun buildingRecommend(@Body body: String): Flowable<BaseRespondBean>

    //楼栋列表 查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/buildingUnit/buildingUnitList")
    fun buildingUnitList(@Body body: String): Flowable<BaseRespondBean>

    //搜索条件查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingSearchParam")
    fun buildingSearchParam(@Body body: String): Flowable<BaseRespondBean>

	//搜索热点查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingSearchHotSearch")
    fun buildingSearchHotSearch(@Body body: String): Flowable<BaseRespondBean>

	//搜索首页查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingSearchBuildingListResult")
    fun buildingSearchBuildingListResult(@Body body: String): Flowable<BaseRespondBean>
	
    //搜索地图查询
    @Headers("Content-Type: application/json")
    @POST("building/capp/building/buildingSearchMapResult")
    fun buildingSearchMapResult(@Body body: String): Flowable<BaseRespondBean>

    //未登录浏览信息记录查询
    @Headers("Content-Type: application/json")
    @POST("estateWeb/login/queryBrowseInfoList")
    fun getNotLoginBrowseInfoList(@Body body: String): Flowable<BaseRespondBean>

    //浏览信息记录查询
    @Headers("Content-Type: application/json")
    @POST("estateWeb/api/capp/browseAndCollection/queryBrowseInfoList")
    fun getBrowseInfoList(@Body body: String): Flowable<BaseRespondBean>

    //我的意向楼盘查询
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/customerDemand/getCustomerDemand")
    fun getMyIntention(@Body body: String): Flowable<BaseRespondBean>

    //意向楼盘保存或修改
    @Headers("Content-Type: application/json")
    @POST("/base/api/capp/customerDemand/saveOrUpdateCustomerDemand")
    fun editIntention(@Body body: String): Flowable<BaseRespondBean>

    //获取个人信息
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/customer/getCustomerInfoByToken")
    fun getPersonalInfo(@Body body: String): Flowable<BaseRespondBean>

    //修改个人信息
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/customer/updateCustomerInfo")
    fun editPersonalInfo(@Body body: String): Flowable<BaseRespondBean>

    //上传头像
    @Multipart
    @POST("/estateWeb/api/v1/vod/uploadImage")
    fun uploadHeadImg(@PartMap params: HashMap<String, RequestBody>, @Part file: MultipartBody.Part): Flowable<BaseRespondBean>

    //注销
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/login/logout")
    fun logout(@Body body: String): Flowable<BaseRespondBean>

    //看屋管家封面
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/rongcloud/getHousekeeper")
    fun getHousekeeper(@Body body: String): Flowable<BaseRespondBean>

    //获取账户信息
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/capp/chatroom/getUserInfo")
    fun getUserInfo(@Body body: String): Flowable<BaseRespondBean>

    //获取账户信息
    @Headers("Content-Type: application/json")
    @POST("/user/api/manager/getRyUserInfo")
    fun getRyUserInfo(@Body body: String): Flowable<BaseRespondBean>

    //我的看屋行程
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/orderTrip/getTripsByPhone")
    fun getlookHouseSchedule(@Body body: String): Flowable<BaseRespondBean>

    //获取行程消息条数
    @Headers("Content-Type: application/json")
    @POST("/order/api/orderTrip/getTripsCountByPhone")
    fun getLookAtSchedule(@Body body: String): Flowable<BaseRespondBean>

    //获取权益卡
    @Headers("Content-Type: application/json")
    @POST("/estateWeb/api/capp/v1/user/card/getUserCard")
    fun getUserCard(@Body body: String): Flowable<BaseRespondBean>

    //我的订单
    @Headers("Content-Type: application/json")
    @POST("estateWeb/api/capp/orderForCustomer/getAllOrderByPhone")
    fun getMineOrderList(@Body body: String): Flowable<BaseRespondBean>

    //一周看房
    @Headers("Content-Type: application/json")
    @POST("/estateWeb//api/capp/orderTrip/getTripsByThreeDate")
    fun getTripsByThreeDate(@Body body: String): Flowable<BaseRespondBean>

    //增加直播推流
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/join")
    fun postLiveJoin(@Body body: String): Flowable<BaseRespondBean>

    //暂停直播
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/leave")
    fun postLiveLeave(@Body body: String): Flowable<BaseRespondBean>

    //直播点赞
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/like")
    fun postLiveLike(@Body body: String): Flowable<BaseRespondBean>

    //直播观看记录上报
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/record")
    fun postLiveInfo(@Body body: String): Flowable<BaseRespondBean>

    //直播观看人数记录上报
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/watch")
    fun postLivePeople(@Body body: String): Flowable<BaseRespondBean>

    //首页的条状视频列表
    @Headers("Content-Type: application/json")
    @POST("/building/capp/ulive/records")
    fun postLiveList(@Body body: String): Flowable<BaseRespondBean>

    //直播楼盘列表
    @Headers("Content-Type: application/json")
    @POST("/building/app/ulive/buildings")
    fun getLivebuildings(@Body body: String): Flowable<BaseRespondBean>

    //获取版本更新
    @Headers("Content-Type: application/json")
    @POST("/base/app/checkVersion")
    fun checkVersion(@Body body: String): Flowable<BaseRespondBean>

    //此版本支持的城市
    @Headers("Content-Type: application/json")
    @POST("/building/capp/building/onlineCity")
    fun onlineCity(@Body body: String): Flowable<BaseRespondBean>

    //消息列表
    @Headers("Content-Type: application/json")
    @POST("/pushMessage/api/v1/messageRequests/byAppAccount")
    fun getMessageList(@Body body: String): Flowable<BaseRespondBean>

    //消息未读数
    @Headers("Content-Type: application/json")
    @POST("pushMessage/api/v1/messageRequests/noReadCountToCapp")
    fun getMessageNums(@Body body: String): Flowable<BaseRespondBean>

    //消息确认已读
    @Headers("Content-Type: application/json")
    @POST("/pushMessage/api/v1/messageRequests/confirmMessages")
    fun confirmationMessage(@Body body: String): Flowable<BaseRespondBean>

    //绑定个推ID
    @Headers("Content-Type: application/json")
    @POST("pushMessage/api/v1/appAccountDevices/register")
    fun appAccountDevices(@Body body: String): Flowable<BaseRespondBean>

    //解绑个推ID
    @Headers("Content-Type: application/json")
    @POST("/pushMessage/api/v1/appAccountDevices/unregister")
    fun unregister(@Body body: String): Flowable<BaseRespondBean>

    //通话通知保存
    @Headers("Content-Type: application/json")
    @POST("/consult/api/v1/audio/notify/save")
    fun saveCall(@Body body: String): Flowable<BaseRespondBean>
}
