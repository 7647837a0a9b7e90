/*
 * Runnable that wraps a login token and embeds it in a JSON string when run.
 */
package com.renbevo.houseclient_product.ui.activity.login

class LoginTokenRunnable(private val loginToken: String?):Runnable {
    override fun run() {
        val loginTokenJson = "{\"loginToken\":\"$loginToken\"}"
    }
}
