/** Stand-in for RongCloud Push's PushNotificationMessage: the text and app data of a push notification. */
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent;
    private final String pushData;

    public PushNotificationMessage(String pushContent, String pushData) {
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
