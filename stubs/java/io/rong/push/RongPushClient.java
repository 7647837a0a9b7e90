/** Stand-in for RongCloud Push's RongPushClient: vendor push channels are device services not present here. */
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    public static void setPushConfig(PushConfig config) {
    }
}
