package com.renbevo.houseclient_product.model.request

/**
 * 找房请求体
 */
class FindHomeRequest(var cityCode: Int) : BaseRequset()
