/**
 * Stand-in for RongCloud CallKit's RongCallKit. A voice or video call is a device and host service: a
 * call is recorded (logged under the tag "RongCallKit") and nothing is reported back.
 */
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

public class RongCallKit {
    private static RongCallCustomerHandlerListener customerHandlerListener;

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.i("RongCallKit", "startSingleCall " + targetId + " " + mediaType);
    }

    public static void setCustomerHandlerListener(RongCallCustomerHandlerListener listener) {
        customerHandlerListener = listener;
    }

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }
}
