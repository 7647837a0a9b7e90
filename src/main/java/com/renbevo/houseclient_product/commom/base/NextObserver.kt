package com.renbevo.houseclient_product.commom.base

/**
 * Only values reach next; onComplete and the Throwable overload do nothing, so a failure reaches
 * no caller.
 */
class NextObserver<T>(private val next: ((T) -> Unit)) : io.reactivex.r.a_2<T>() {
    override fun onComplete() {
    }

    override fun a(t: T) {
        next(t)
    }

    override fun a(e: Throwable?) {
    }
}
