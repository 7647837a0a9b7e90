/*
 * Single-method callback that hands a video path string to its implementer.
 */
package com.valnovel.library

interface OnCallback {
    fun onCallback(videoPath: String)
}
