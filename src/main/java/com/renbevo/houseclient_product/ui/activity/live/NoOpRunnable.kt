package com.renbevo.houseclient_product.ui.activity.live

/**
 * Stateless placeholder completion action that does nothing when run.
 */
internal object NoOpRunnable : Runnable {
    override fun run() {}
}
