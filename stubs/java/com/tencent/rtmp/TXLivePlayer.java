/**
 * Stand-in for Tencent LiteAV's TXLivePlayer, a player with no decoder: startPlay accepts the URL,
 * returns 0 and posts PLAY_EVT_PLAY_BEGIN to the listener on the main looper; nothing is rendered.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    /**
     * Any URL and play type give 0 here, unlike the real player, which returns a negative code for
     * invalid ones. The begin event is dropped if stopPlay runs before it is delivered.
     */
    public int startPlay(final String url, int playType) {
        playing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing || listener == null) return;
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "play begin: " + url);
                listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public int stopRecord() {
        return 0;
    }
}
