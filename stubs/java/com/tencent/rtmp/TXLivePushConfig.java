/** Stand-in for Tencent LiteAV's TXLivePushConfig: settings with no encoder behind them. */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public void setHardwareAcceleration(int mode) {
    }

    public void setVideoEncodeGop(int seconds) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }
}
