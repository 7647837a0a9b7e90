/*
 * Duty area with code, id and title, all nullable and defaulting to null.
 */
package com.renbevo.houseclient_product.model.result.user

data class Area(var dutyAreaCode: String? = null, var dutyAreaId:String? = null, var dutyAreaTitle:String? = null)
