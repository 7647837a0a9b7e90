/*
 * Holds one mutable, nullable joinCount, kept as a string rather than a number.
 */
package com.renbevo.houseclient_product.model.result.message

class LiveCountPersonalResult (var joinCount : String?)
