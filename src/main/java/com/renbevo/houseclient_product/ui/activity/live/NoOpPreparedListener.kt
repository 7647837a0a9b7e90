package com.renbevo.houseclient_product.ui.activity.live

import com.renbevo.houseclient_product.ui.view.video.CValnoVel

/**
 * Stateless placeholder that ignores the player's prepared event.
 */
internal object NoOpPreparedListener : CValnoVel.PreparedListener {
    override fun onPrepared() {}
}
