/** Stand-in for Tencent LiteAV's TXLivePlayConfig. */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setEnableMessage(boolean enable) {
    }
}
