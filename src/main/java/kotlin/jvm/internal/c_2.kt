/*
 * Declares one member, a, which returns a Java Class.
 */
package kotlin.jvm.internal

public interface c_2 : kotlin.o.e_2 {
    public fun a(): Class<*>
}
