package com.renbevo.houseclient_product.commom.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Loads pictures by URL into image views with Glide. A null or empty URL clears the view; a null
 * view is skipped.
 */
object ImageLoader2 {
    @JvmStatic
    fun loadImage(url: String?, view: ImageView?) {
        if (view != null) Glide.with(view).load(url).into(view)
    }

    /**
     * Decodes at width x height pixels.
     */
    @JvmStatic
    fun loadImage(url: String?, view: ImageView?, width: Int, height: Int) {
        if (view != null) Glide.with(view).load(url).override(width, height).into(view)
    }

    @JvmStatic
    fun load(url: String?, view: ImageView?) = loadImage(url, view)

    @JvmStatic
    fun display(url: String?, view: ImageView?) = loadImage(url, view)

    @JvmStatic
    fun loadStrImg(url: String?, view: ImageView?) = loadImage(url, view)

    /**
     * CircleImageView draws its own circle and does not support Glide's cross-fade.
     */
    @JvmStatic
    fun loadStrImgCircle(url: String?, view: CircleImageView?) {
        if (view != null) Glide.with(view).load(url).dontAnimate().into(view)
    }
}
