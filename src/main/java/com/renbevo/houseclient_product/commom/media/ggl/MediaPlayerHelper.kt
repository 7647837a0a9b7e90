package com.renbevo.houseclient_product.commom.media.ggl

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Holds the callbacks of the ijk player used by the video screens.
 */
class MediaPlayerHelper {
    /**
     * Playback events. The screens name them in two ways (onPrepared or onPrepared2,
     * onBufferingUpdate or onBufferingUpdate2), so each has an empty default.
     */
    interface PlaybackListener {
        fun onPrepared(player: IjkMediaPlayer?) {}

        fun onPrepared2(player: IjkMediaPlayer?) {}

        fun onBufferingUpdate(player: IjkMediaPlayer?, percent: Int) {}

        fun onBufferingUpdate2(player: IjkMediaPlayer?, percent: Int) {}

        fun onCompletion(player: IjkMediaPlayer?) {}
    }
}
