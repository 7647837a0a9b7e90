/** Stand-in for RongCloud CallLib's RongCallSession: one call, from its caller to its target. */
package io.rong.calllib;

public class RongCallSession {
    private final String callerUserId;
    private final String targetId;

    public RongCallSession(String callerUserId, String targetId) {
        this.callerUserId = callerUserId;
        this.targetId = targetId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public String getTargetId() {
        return targetId;
    }
}
