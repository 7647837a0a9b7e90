/*
 * Reports Baidu Mobstat events against MyApplication.app, so onCreate must have run first.
 * startEvent and endEvent should share id and tabName.
 */
package com.renbevo.houseclient_product.converter

import com.baidu.mobstat.StatService
import com.renbevo.houseclient_product.MyApplication

object StatEvents {
    @JvmStatic
    fun recordEvent(id: String, tabName: String) =
            StatService.onEvent(MyApplication.app, id, tabName, 1)

    @JvmStatic
    fun endEvent(id: String, tabName: String) =
            StatService.onEventEnd(MyApplication.app, id, tabName)

    @JvmStatic
    fun startEvent(id: String, tabName: String) =
            StatService.onEventStart(MyApplication.app, id, tabName)


}
