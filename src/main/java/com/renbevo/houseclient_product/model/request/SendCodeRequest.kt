/*
 * Request object carrying one nullable phone number, built on BaseRequset.
 */
package com.renbevo.houseclient_product.model.request

data class SendCodeRequest(var phone:String?) :BaseRequset()
