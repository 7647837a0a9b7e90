/*
 * Subscriber that forwards each value to next and ignores completion and errors; doOther uses it.
 */
package com.renbevo.houseclient_product.commom.base

class NextObserver<T>(private val next: ((T) -> Unit)) : io.reactivex.subscribers.DisposableSubscriber<T>() {
    override fun onComplete() {
    }

    override fun onNext(t: T) {
        next(t)
    }

    override fun onError(e: Throwable?) {
    }
}
