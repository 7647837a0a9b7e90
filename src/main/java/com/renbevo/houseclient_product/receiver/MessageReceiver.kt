/*
 * Matches incoming broadcasts on their action; a null intent throws at the non-null assertion.
 */
package com.renbevo.houseclient_product.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent!!.action) {

        }

    }
}
