/*
 * Copies a collection into an array by iterating it, without trusting its reported size. If the
 * iterator yields more items than size, the buffer grows by about half. If it yields fewer, the
 * second function either trims the buffer or null-terminates it.
 */
@file:JvmName("e_2")

package kotlin.jvm.internal

/**
 * Shared empty result, returned for every empty collection.
 */
private val a = arrayOfNulls<Any>(0)

@JvmName("toArray")
public fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return a

    val it = collection.iterator()
    if (!it.hasNext()) return a

    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if there is more items because iterator may be wrong
            if (!it.hasNext()) return result
            // Grows by roughly 1.5x: i=10 gives (31 ushr 1)=15.
            var newSize = (i * 3 + 1) ushr 1
            // i*3+1 overflowing makes newSize not exceed i, so it is capped at 2147483645, with
            // OutOfMemoryError beyond that.
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            return result.copyOf(i)
        }
    }
}

@JvmName("toArray")
public fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        @Suppress("ReplaceSizeZeroCheckWithIsEmpty")
        if (array.size > 0) array[0] = null
        return array
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }

    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if there is more items because iterator may be wrong
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // With the caller's array, the slot after the last item is nulled: size 5, 3 items
            // sets array[3]=null.
            if (result === array) {
                array[i] = null
                return array
            } else {
                return result.copyOf(i)
            }
        }
    }
}
