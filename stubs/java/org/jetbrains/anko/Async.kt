/*
 * Stand-in for Anko Commons' Async.kt: doAsync runs the task on a background thread; as in Anko,
 * an exception thrown by the task is printed and goes no further.
 */
package org.jetbrains.anko

import java.util.concurrent.Executors
import java.util.concurrent.Future

private val asyncExecutor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = asyncExecutor.submit<Unit> {
    try {
        task()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
