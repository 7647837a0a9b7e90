/** Stand-in for Tencent LiteAV's TXVodPlayer, a video-on-demand player with no decoder. */
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
    }

    public void setRenderRotation(int rotation) {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
