/*
 * Shared response constants: the HTTP 401 status as an Int and two status words as Strings.
 */
package com.renbevo.houseclient_product.commom.retrofit

const val UNAUTHORIZED = 401
const val SUCCESS = "success"
const val FAILED = "failed"
