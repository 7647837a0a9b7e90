/*
 * Builds Glide request options that center-crop an image and then round its corners by a radius
 * given in dp.
 */
package com.renbevo.houseclient_product.commom.utils

import android.content.Context
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * @des 圆角图片设置
 */
object RoundedGlideOptions {
    /**
     * 圆角图片设置
     * @param mContext Context
     * @param radius Int
     */
    fun createRoundedOptions(mContext: Context, radius: Int): RequestOptions {
        // Cropping runs first, so the corners are cut on the final bounds; the radius goes through
        // DimenUtils.dp2px and the margin is 0.
        return RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            RoundedCornersTransformation(DimenUtils.dp2px(mContext, radius.toFloat()), 0)))
    }
}
