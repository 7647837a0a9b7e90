package com.renbevo.houseclient_product.ui.fragment

/**
 * The type a housekeeper request is made with, telling where the consult came from.
 */
object HousekeeperType {
    /**
     * the find-house map ("找房咨询")
     */
    const val FIND_HOUSE = 1
}
