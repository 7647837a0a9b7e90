package com.renbevo.houseclient_product

import b.g.a.a_2
import b.g.a.b_2
import b.g.a.h

/**
 * Passes builder to the superclass and overrides a to return false for every level and tag.
 */
internal class ImageLoaderCallback(config: h, builder: b_2): a_2(builder) {

    override fun a(level: Int, tag: String?): Boolean {
        return false
    }
}
