/**
 * Stand-in for RongCloud IMLib's MessageTag: the annotation naming a message content type on the wire
 * ("RC:TxtMsg", "TC:...") and how it is stored (flag: ISPERSISTED, ISCOUNTED).
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    /** Kept in the conversation's history. */
    int ISPERSISTED = 1;
    /** Counted as unread when received (3 = persisted and counted). */
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
