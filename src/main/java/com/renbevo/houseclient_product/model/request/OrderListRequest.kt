/*
 * Base request whose only added field is the phone passed to its constructor.
 */
package com.renbevo.houseclient_product.model.request

class OrderListRequest(var phone: String): BaseRequset()
