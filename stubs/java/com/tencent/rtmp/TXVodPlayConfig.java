/** Stand-in for Tencent LiteAV's TXVodPlayConfig. */
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
