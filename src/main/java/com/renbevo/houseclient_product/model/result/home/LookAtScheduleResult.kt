package com.renbevo.houseclient_product.model.result.home

/**
 * 我的行程 - 看房
 */
class LookAtScheduleResult(
    var count :String? //数字角标
)
