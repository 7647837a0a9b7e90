package com.renbevo.houseclient_product.model.request

/**
 * 意向选择
 */
class IntentionChooseRequest(var customerId: String?, var areacode: String?) : BaseRequset()
