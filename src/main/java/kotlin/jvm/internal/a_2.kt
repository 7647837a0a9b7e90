/*
 * Iterates an array by index, turning a read past the end into NoSuchElementException.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

internal class a_2<T>(array: Array<T>) : Iterator<T>, kotlin.jvm.internal.l.a_2 {
    private var a = 0
    private val b: Array<T> = array

    override fun hasNext(): Boolean = a < b.size

    override fun next(): T {
        try {
            return b[a++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // a++ advanced before the read failed, so this undoes it.
            a--
            throw NoSuchElementException(e.message)
        }
    }
}
