/*
 * Personality tag tied to a user card, with type, dictionary id and value, all nullable.
 */
package com.renbevo.houseclient_product.model.result.user

data class SignTag(var typeId: String? = null,
                   var paraValue:String? = null,
                   var personalityTagsId:String? = null,
                   var userCardId:String? = null,
                   var dictionaryId:String? = null)
