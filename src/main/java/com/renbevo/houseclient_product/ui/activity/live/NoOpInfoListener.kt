package com.renbevo.houseclient_product.ui.activity.live

import com.renbevo.houseclient_product.ui.view.video.CValnoVel

/**
 * Stateless placeholder that ignores player info codes.
 */
internal object NoOpInfoListener : CValnoVel.InfoListener {
    override fun onInfo(what: Int, extra: Int) {}
}
