/**
 * Stand-in for RongCloud Push's PushMessageReceiver: a BroadcastReceiver for the actions
 * io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED (and the MI_ variants) and
 * THIRD_PARTY_PUSH_STATE. The notification travels as the extras "pushContent" and "pushData";
 * "pushType" names a PushType (default RONG).
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction() == null ? "" : intent.getAction();
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushContent"), intent.getStringExtra("pushData"));
        if (action.endsWith("MESSAGE_ARRIVED")) {
            onNotificationMessageArrived(context, pushType, message);
        } else if (action.endsWith("MESSAGE_CLICKED")) {
            onNotificationMessageClicked(context, pushType, message);
        } else if (action.endsWith("THIRD_PARTY_PUSH_STATE")) {
            onThirdPartyPushState(pushType, intent.getStringExtra("action"), intent.getLongExtra("resultCode", 0));
        }
    }

    /** True when the app handled the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    /** The result of a vendor push channel's registration. */
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }
}
