/*
 * Receives push callbacks from the RongCloud push library. A third-party push-state change is
 * passed straight to the base class. For arrived and clicked notifications, it logs the push data
 * joined with the push content and returns false without acting on the message.
 */
package com.renbevo.houseclient_product.receiver;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver{

    @Override
    public void onThirdPartyPushState(PushType pushType, String s, long l) {
        super.onThirdPartyPushState(pushType, s, l);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Uses error-level logging under a fixed tag, and the two strings are joined with no
        // separator.
        Log.e("IMpush:",pushNotificationMessage.getPushData() + pushNotificationMessage.getPushContent());
        return false;
    }

    /**
     * Differs from the arrival handler only by its log tag, so the two events can be told apart in
     * the log.
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e("IMpush:11",pushNotificationMessage.getPushData() + pushNotificationMessage.getPushContent());
        return false;
    }
}
