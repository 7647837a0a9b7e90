package com.renbevo.houseclient_product.model.result.Building

import com.google.gson.annotations.SerializedName

/**
 * Description：获取直播列表
 */
class LiveListResult(
        var endRow: String,
        var hasNextPage: String,
        var hasPreviousPage: String,
        var isFirstPage: String,
        var isLastPage: String,
        @SerializedName("list")
        var livelist: List<LiveInfo>? = null,
        var navigateFirstPage: String,
        var navigateLastPage: String,
        var navigatePages: String,
        var navigatepageNums: List<String>,
        var nextPage: String,
        var pageNum: String,
        var pageSize: String,
        var pages: String,
        var prePage: String,
        var size: String,
        var startRow: String,
        var total: String
){
    //获取直播列表字段
    data class LiveInfo(
            var lbcRecordId : String? = null,
            var workNo:String? = null,
            var title:String? = null,
            var lbcImageUrl:String? = null,//图片
            var status:String? = null,
            var pushUrl:String? = null, //直播源
            var playUrlFlv:String? = null,
            var playUrlHls:String? = null,
            var playUrlRtmp:String? = null,
            var videoUrlOnline:String? = null,//网络视频
            var videoUrlLocal:String? = null,//本地视频
            var videoLength:String? = null,//录制时长
            var imGroupId:String? = null, //聊天室编号
            var joinCount:String? = null,
            var goodCount:String? = null,
            var lbcPlace : String? = null,
            var lbcPlanTime :String? = null,
            var createTime:String? = null,
            @SerializedName("buildingList")
            var buildinglist: List<BuildingInfo>? = null,
            var userName: String? = null,
            var avatarUrl: String? = null,
            var ryId: String? = null

    ){
        //楼盘信息
        data class BuildingInfo(
                var buildingId:String? = null,
                var buildingName:String? = null,
                var buildingAlias:String? = null,
                var albumCoverPicture:String? = null
        )
    }
}
