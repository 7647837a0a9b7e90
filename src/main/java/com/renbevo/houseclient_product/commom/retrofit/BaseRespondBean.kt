/*
 * Holds the common reply envelope that Gson fills for ApiStores calls: a text payload and a status
 * with a numeric code and a message.
 */
package com.renbevo.houseclient_product.commom.retrofit

import java.io.Serializable

class BaseRespondBean:Serializable{
    var data:String ?=null
    /**
     * Every property defaults to null, so a key missing from the reply leaves its property null.
     */
    var status:Status ?=null

    inner class Status{
        var code:Int ?=null
        var msg:String ?=null
    }
}
