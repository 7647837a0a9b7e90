/*
 * Request body carrying a single required ryUserId set at construction.
 */
package com.renbevo.houseclient_product.model.request.message

import com.renbevo.houseclient_product.model.request.BaseRequset

data class UserListRequest(var ryUserId: String
) : BaseRequset()
