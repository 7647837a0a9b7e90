package com.renbevo.houseclient_product.commom.utils

import org.greenrobot.eventbus.EventBus

/**
 * The app's EventBus (the default one). register ignores a subscriber that is already registered
 * and unregister one that is not, so both may be called more than once.
 */
class EventBusHelper private constructor() {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) = EventBus.getDefault().post(event)

    companion object {
        private val sharedInstance by lazy { EventBusHelper() }

        @JvmStatic
        fun getInstance(): EventBusHelper = sharedInstance
    }
}
