package com.renbevo.houseclient_product.model.result.Building

/**
 * 看房单日程表
 */
class LookHouseScheduleResult(var list: MutableList<LookHouseBean>)
