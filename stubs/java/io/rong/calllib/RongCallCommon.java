/** Stand-in for RongCloud CallLib's RongCallCommon: the call media types and why a call ended. */
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO
    }

    public enum CallDisconnectedReason {
        HANGUP(2), REMOTE_REJECT(12), REMOTE_NO_RESPONSE(15);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
