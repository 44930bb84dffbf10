package pooling

/**
 * Fixed-capacity stack of pooled objects. Slots 0 until size are occupied, and acquire returns the
 * most recently released item first.
 */
open class ObjectPool @JvmOverloads constructor(maxSize: Int = 256) {
    @JvmField
    var size: Int = 0

    @JvmField
    val items: Array<Any?>

    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls<Any>(maxSize)
    }

    open fun acquire(): Any? {
        if (size > 0) {
            size--
            val releasedItem = items[size]
            // Clear the slot so the pool no longer holds a reference to the returned item.
            items[size] = null
            return releasedItem
        }
        return null
    }

    open fun release(instance: Any?) {
        // When the pool is full, the instance is dropped without an error.
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    open fun releaseSafely(instance: Any): Boolean {
        // Make sure you don't release the same object twice
        for (i in 0..<size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }
}
