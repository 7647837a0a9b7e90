/*
 * Wraps Gson so callers never see exceptions: fromJson gives null for null input or any failure,
 * and toJson gives an empty string for null or failure.
 */
package com.renbevo.houseclient_product.commom.utils

import com.google.gson.Gson

class JsonUtils {
    fun <T> fromJson(json: String?, type: Class<T>): T? {
        return if (null == json) {
            null
        } else {
            try {
                Gson().fromJson(json, type)
            } catch (ignore: Exception) {
                null
            }
        }
    }

    fun toJson(any: Any?): String {
        return if (null == any) {
            ""
        } else {
            try {
                Gson().toJson(any)
            } catch (ignore: Exception) {
                ""
            }
        }
    }


}
