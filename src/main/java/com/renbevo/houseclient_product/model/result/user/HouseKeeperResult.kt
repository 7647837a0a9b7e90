/*
 * Housekeeper profile with work areas, expertise fields, personality tags and main projects as
 * nested lists, plus contact, vehicle and performance figures. Counts and ratios are held as
 * strings, so callers must parse them before doing arithmetic. Any field may be null.
 */
package com.renbevo.houseclient_product.model.result.user

import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo

class HouseKeeperResult {
    var areaList: List<Area>? = null //工作范围
    var avatarUrl: String? = null //头像地址
    /**
     * Typed Any?, so its shape is not fixed here; callers must cast or inspect it before use.
     */
    var buildingListInfos: Any? = null //地产类型项目集合
    var mainBuildingListInfos: MutableList<BuildingBaseInfo>? = null //管家列表主要负责项目
    var carInfo: String? = null //品牌及型号
    var carNo: String? = null //车牌号
    var cardName: String? = null //名片名称
    var cityCode: String? = null //管家所在城市
    var contractVolume: String? = null //签约量
    var createTime: String? = null
    var dealCount: String? = null //成交量
    var email: String? = null //邮箱
    var expertiseFieldList: List<ExpertiseField>? = null //专业领域
    var id: String? = null //管家id
    var online: String? = null //是否在线服务
    var personalityTagsList: MutableList<SignTag>? = null
    var phone: String? = null
    var positionName: String? = null
    var responseRatio: String? = null //服务响应率
    var ryId: String? = null //融云账号
    var satisfaction: String? = null //满意度
    var serveCount: String? = null //接待量
    var shareCount: String? = null //分享量
    var updateTime: String? = null
    var wechat: String? = null //微信号
    var workNo: String? = null //工号
}
