package com.renbevo.houseclient_product.model.result.user

/**
 * uploadHeadImg result: the URL of the uploaded picture.
 */
data class UploadPictureEntity(val imageURL: String? = null)
