/** Stand-in for Tencent LiteAV's TXVodPlayer, a video-on-demand player with no decoder. */
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRenderRotation(int rotation) {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
