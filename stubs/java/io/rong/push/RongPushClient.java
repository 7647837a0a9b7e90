/** Stand-in for RongCloud Push's RongPushClient: keeps the push configuration; vendor push channels are device services not present here. */
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
