/*
 * Declares an empty result class.
 */
package com.renbevo.houseclient_product.model.result

/**
 * It has no fields or methods.
 */
class BaseResult {
}
