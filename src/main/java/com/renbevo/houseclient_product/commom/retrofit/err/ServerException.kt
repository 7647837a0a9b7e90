package com.renbevo.houseclient_product.commom.retrofit.err

/**
 * A failure the server reported; the default request error handlers toast its message.
 */
class ServerException(message: String?) : RuntimeException(message)
