/*
 * Wraps a single mutable string parameter for a request.
 */
package com.renbevo.houseclient_product.model

data class ReuqestParam(var param:String)
