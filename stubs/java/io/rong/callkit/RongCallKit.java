/**
 * Stand-in for RongCloud CallKit's RongCallKit. A voice or video call is a device and host service: a
 * call is recorded (logged under the tag "RongCallKit"); the far end's answer, rejection or silence
 * reaches the customer handler through {@link #remoteAnswers()} and {@link #remoteEnds}, the stand-in's
 * entry points (tests call them).
 */
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;

public class RongCallKit {
    private static RongCallCustomerHandlerListener customerHandlerListener;
    private static RongCallSession session;

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.i("RongCallKit", "startSingleCall " + targetId + " " + mediaType);
        session = new RongCallSession(RongIMClient.getInstance().getCurrentUserId(), targetId);
    }

    /** The callee of the started call picks up. */
    public static void remoteAnswers() {
        if (session != null && customerHandlerListener != null) customerHandlerListener.onCallConnected(session, null);
    }

    /** The started call ends for reason (e.g. REMOTE_REJECT, REMOTE_NO_RESPONSE, HANGUP). */
    public static void remoteEnds(RongCallCommon.CallDisconnectedReason reason) {
        RongCallSession ended = session;
        session = null;
        if (ended != null && customerHandlerListener != null) customerHandlerListener.onCallDisconnected(ended, reason);
    }

    public static void setCustomerHandlerListener(RongCallCustomerHandlerListener listener) {
        customerHandlerListener = listener;
    }

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO
    }
}
