/** Stand-in for Tencent LiteAV's TXLivePushConfig: kept settings with no encoder behind them. */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    int hardwareAcceleration = 2;
    int videoEncodeGop = 3;
    Bitmap pauseImg;

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setVideoEncodeGop(int seconds) {
        videoEncodeGop = seconds;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }
}
