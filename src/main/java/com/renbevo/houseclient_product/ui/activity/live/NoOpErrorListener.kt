package com.renbevo.houseclient_product.ui.activity.live

import com.renbevo.houseclient_product.ui.view.video.CValnoVel

/**
 * Stateless placeholder that ignores player error codes.
 */
internal object NoOpErrorListener : CValnoVel.ErrorListener {
    override fun onError(what: Int, extra: Int) {}
}
