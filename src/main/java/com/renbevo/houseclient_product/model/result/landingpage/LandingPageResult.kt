/*
 * Wraps a list of AppStart items in a Serializable data class with value-based equality.
 */
package com.renbevo.houseclient_product.model.result.landingpage

import java.io.Serializable

data class LandingPageResult(val appStartList: List<AppStart>) : Serializable
