/*
 * Describes one area record with its codes, coordinates, level, pinyin forms, title and a
 * selection flag.
 */
package com.renbevo.houseclient_product.model.result.Building

/**
 * Plain class rather than data, so equality is by reference.
 */
class Area(
        var code: Int,
        var id: Int,
        var lat: Double,
        var level: Int,
        var lng: Double,
        var parentCode: String,
        var pinyin: String,
        var pinyinAbbr: String,
        var pinyinInitial: String,
        var status: String,
        var title: String,
        var isCheck: Boolean
)
