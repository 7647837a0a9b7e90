/*
 * Holds one page of message items, its paging flags and counts.
 */
package com.renbevo.houseclient_product.model.result.message

class MessageResult(var firstPage: Boolean, var hasNextPage: Boolean, var items: MutableList<MessageItem>, var page: String?, var totalCount:String?)
