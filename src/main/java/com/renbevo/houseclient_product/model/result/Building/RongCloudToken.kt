package com.renbevo.houseclient_product.model.result.Building

// 获取融云token
data class RongCloudToken(var id: String,
                          var ryToken: String,
                          var ryUserId: String,
                          var sourceTable: String,
                          var renbevoUserId: String,
                          var userName: String)
