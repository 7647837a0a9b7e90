package kotlin.jvm.internal

public class d_2(
    jClass: Class<*>
) : kotlin.o.c_2<Any>, c_2 {
    private val a: Class<*> = jClass

    override fun a(): Class<*> = a

    /**
     * There are many KClass wrappers around the single instance of Class. For them to be equal, compare the original
     * Class objects.
     */
    override fun equals(other: Any?): Boolean =
        other is d_2 && kotlin.jvm.a_2.a(this) == kotlin.jvm.a_2.a(other)

    override fun hashCode(): Int =
        kotlin.jvm.a_2.a(this).hashCode()

    override fun toString(): String =
        "${a()} (Kotlin reflection is not available)"
}
