/*
 * Stand-in for Anko Commons' Intents.kt: the reified startActivity extension that starts an
 * activity of type T with the given pairs as intent extras.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)
