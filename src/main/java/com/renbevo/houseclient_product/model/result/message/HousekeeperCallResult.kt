/*
 * Mutable holder of nine nullable strings; as a plain class it compares by identity, and the
 * is-prefixed flags are strings, not booleans.
 */
package com.renbevo.houseclient_product.model.result.message

class HousekeeperCallResult (var isBusy :String?,
                              var isAllocation : String?,
                              var isWorking :String?,
                              var ryUserId: String?,
                              var ryToken: String?,
                              var renbevoUserId : String?,
                              var userName: String?,
                              var avatarUrl : String?,
                              var mark : String?)
