package com.renbevo.houseclient_product

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * Passes builder to the superclass and overrides isLoggable to return false for every level and tag.
 */
internal class ImageLoaderCallback(config: PrettyFormatStrategy, builder: FormatStrategy): AndroidLogAdapter(builder) {

    override fun isLoggable(level: Int, tag: String?): Boolean {
        return false
    }
}
