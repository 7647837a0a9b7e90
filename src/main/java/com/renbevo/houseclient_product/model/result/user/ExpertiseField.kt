/*
 * Expertise field entry with dictionary id, own id and value, all nullable.
 */
package com.renbevo.houseclient_product.model.result.user

data class ExpertiseField(var dictionaryId: String? = null, var expertiseFieldId:String? = null, var paraValue:String? = null)
