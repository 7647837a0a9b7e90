/*
 * Holds one city's name; equality and hashing follow that name.
 */
package com.renbevo.houseclient_product.model.building

data class City(var name: String)
