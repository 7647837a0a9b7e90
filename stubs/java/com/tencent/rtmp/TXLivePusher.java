/**
 * Stand-in for Tencent LiteAV's TXLivePusher, a pusher with no camera or encoder: startPusher
 * returns 0 and posts PUSH_EVT_PUSH_BEGIN to the listener on the main looper; nothing is sent.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /**
     * Any URL gives 0, even without a camera preview. Only the begin event ever arrives, and it is
     * dropped if stopPusher runs before it is delivered.
     */
    public int startPusher(final String url) {
        pushing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!pushing || listener == null) return;
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "push begin: " + url);
                listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, param);
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }
}
