/*
 * Message tag whose name Gson binds from the JSON key tagName.
 */
package com.renbevo.houseclient_product.model.result.message

import com.google.gson.annotations.SerializedName

data class Tag(@SerializedName("tagName")
               var tagName: String?)
