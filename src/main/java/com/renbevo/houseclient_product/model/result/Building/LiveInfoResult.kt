/*
 * Carries one live broadcast's details as optional strings, along with a list of BuildingInfo
 * entries; buildinglist has no default value, so every LiveInfoResult must be built with a list,
 * though that list may be empty.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * 直播详情
 */
class LiveInfoResult (

    var lbcRecordId: String? = null     //联播盘直播主键
    , var workNo: String? = null        //工号
    , var title: String? = null         //标题
    , var lbcImageUrl: String? = null   //视频封面地址
    , var status: String? = null        //直播状态
    , var pushUrl: String? = null       //推流地址
    , var playUrl :String? = null       //播放地址
    , var videoUrlOnline:String? = null //视频地址
    , var videoUrlLocal:String? = null  //本地视频地址
    , var videoLength:String? = null    //视频长度
    , var imGroupId: String? = null     //群组Id
    , var joinCount: String? = null     //进入直播间人次
    , var goodCount: String? = null     //点赞数
    , var lbcPlace: String? = null      //直播场所
    , var lbcPlanTime: String? = null   //直播计划时间
    , var createTime: String? = null    //创建时间
    , var buildinglist : List<BuildingInfo>
    , var userName: String? = null
    , var avatarUrl: String? = null
){
    /**
     * Because this is a data class, BuildingInfo compares and prints by its three fields, while
     * the outer class is a plain class and compares by identity.
     */
    data class BuildingInfo(
            var buildingId: String? = null
            , var buildingName: String? = null
            , var albumCoverPicture: String? = null
    )
}
