/*
 * Shows and controls the playback position of a media session: setMediaController attaches a
 * PlaybackCallback that sizes the bar from the track duration and, while playing, runs a linear
 * ValueAnimator from the current position to max, moving the thumb and the optional position
 * label. Dragging sets isTracking, which makes the running animator cancel itself, and releasing
 * the thumb sends seekTo to the controller. The change listener is fixed in the constructors and
 * outside listeners are refused.
 */
package com.renbevo.houseclient_product.commom.media.service

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.AppCompatSeekBar
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import android.widget.TextView
import com.renbevo.houseclient_product.commom.utils.AppUtils

class MediaSeekBar : AppCompatSeekBar {

    private var mediaController: MediaControllerCompat? = null

    /**
     * Priming the new callback with the controller's current metadata and state before registering
     * shows the right position at once, and it also cancels any animator the old callback left
     * running, because progressAnimator belongs to the bar. Passing null unregisters and drops the
     * callback.
     */
    fun setMediaController(mediaController: MediaControllerCompat?) {
        if (mediaController != null) {
            callback?.let { this.mediaController?.unregisterCallback(it) }
            callback = PlaybackCallback()
            callback?.onMetadataChanged(mediaController.metadata)
            callback?.onPlaybackStateChanged(mediaController.playbackState)
            mediaController.registerCallback(callback!!)
        } else if (this.mediaController != null) {
            this.mediaController?.unregisterCallback(callback!!)
            callback = null
        }
        this.mediaController = mediaController
    }

    private var isTracking: Boolean = false
    private var progressAnimator: ValueAnimator? = null
    /**
     * Non-null exactly while a controller is attached; each attach creates a fresh instance.
     */
    private var callback: PlaybackCallback? = null
    private val touchListener = SeekChangeListener()
    private var currentPositionTextView: TextView? = null

    fun setCurrentPositionTextView(textView: TextView) {
        currentPositionTextView = textView
    }

    /**
     * super is called because this class's own setOnSeekBarChangeListener throws.
     */
    constructor(context: Context) : super(context) {
        super.setOnSeekBarChangeListener(touchListener)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.setOnSeekBarChangeListener(touchListener)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnSeekBarChangeListener(touchListener)
    }

    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        throw UnsupportedOperationException("Cannot add listeners to a MediaSeekBar")
    }

    private inner class PlaybackCallback : MediaControllerCompat.Callback(), ValueAnimator.AnimatorUpdateListener {

        override fun onMetadataChanged(mediaMetadataCompat: MediaMetadataCompat?) {
            AppUtils.logError("", "seekBar-onMetadataChanged")
            // The duration comes from the metadata in milliseconds; missing metadata gives 0, so
            // the bar has no range.
            var duration: Int = mediaMetadataCompat?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt() ?: 0
            progress = 0
            max = duration
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            AppUtils.logError("", "seekBar-onPlaybackStateChanged")
            // Any running animator is stopped first, so at most one drives the bar.
            if (progressAnimator != null) {
                progressAnimator?.cancel()
                progressAnimator = null
            }
            if (state != null) {
                if (state.state == PlaybackStateCompat.STATE_STOPPED) {
                    progress = 0
                    currentPositionTextView?.text = "00:00"
                    return
                }
            }
            // In states other than playing, the bar jumps to the reported position without an
            // animator and the label keeps its last text.
            var currentPosition:Int = state?.position?.toInt() ?: 0
            progress = currentPosition
            if (state != null) {
                if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                    // Remaining time scales with speed: at position 50000 of max 200000 and speed
                    // 2.0, the animator runs for 75000 ms; a position past max gives a negative
                    // value, which is clamped to 0.
                    var timeToEnd = ((max - currentPosition) / state.playbackSpeed).toInt()
                    progressAnimator = ValueAnimator.ofInt(currentPosition, getMax()).setDuration(if (timeToEnd >= 0) timeToEnd.toLong() else 0)
                    progressAnimator?.interpolator = LinearInterpolator()
                    progressAnimator?.addUpdateListener(this)
                    progressAnimator?.start()
                }
            }
        }

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // A drag in progress cancels the animator, and it is rebuilt only on the next playback
            // state callback.
            if (isTracking) {
                valueAnimator.cancel()
                return
            }
            val animatedIntValue = valueAnimator.animatedValue as Int
            progress = animatedIntValue
            currentPositionTextView?.text = AppUtils.formatDuration(animatedIntValue.toLong())
        }

        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
        }
    }

    private inner class SeekChangeListener : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isTracking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Requires an attached controller; progress is in the same milliseconds as max.
            mediaController!!.transportControls.seekTo(progress.toLong())
            isTracking = false
        }
    }
}
