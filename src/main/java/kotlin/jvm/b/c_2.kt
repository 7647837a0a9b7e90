package kotlin.jvm.b

public interface c_2<in P1, in P2, out R> : kotlin.c_2<R> {
    /** Invokes the function with the specified arguments. */
    public fun b(p1: P1, p2: P2): R
}
