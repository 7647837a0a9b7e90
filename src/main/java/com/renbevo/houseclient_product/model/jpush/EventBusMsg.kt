package com.renbevo.houseclient_product.model.jpush

/**
 * EventBus event for MainActivity; type 0 means the unread message count changed.
 */
class EventBusMsg(var type: Int)
