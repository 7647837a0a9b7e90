package com.renbevo.houseclient_product.model.jpush

/**
 * EventBus event posted once the IM connection is up (after login), so an open live room can
 * join its chat room.
 */
class EventJoinRoomMsg(var type: Int)
