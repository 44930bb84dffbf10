/*
 * Keeps a list of at most 32 elements in one flat array and answers every update with a new
 * instance, so an existing instance is never changed. Updates that would go past 32 elements
 * switch representation: insertAt and append hand the full buffer to a PersistentVector as its
 * root and start a 32-slot tail with the overflowing element. appendAll uses a
 * PersistentVectorBuilder instead. filter and removeAt return the shared EMPTY instance when
 * nothing remains.
 */
package app.collections

import collectionutils.ArrayUtils
import collectionutils.IndexChecks
import java.util.Arrays

/**
 * Small [PersistentList] implementation that can hold only up to 32 elements.
 * [buffer] would be treated as immutable.
 */
class SmallPersistentList(
    val buffer: Array<Any?>
) : PersistentList<Any?>() {
    override fun insertAt(i: Int, e: Any?): PersistentList<Any?> {
        IndexChecks.checkPositionIndex(i, size)
        // Inserting at the end is the same as appending, so it reuses append's growth and overflow
        // handling.
        if (i == size) return append(e)

        // While there is room the result stays small and is exactly one element longer than the
        // current buffer.
        if (size < 32) {
            val buffer = arrayOfNulls<Any?>(size + 1)
            ArrayUtils.copyIntoWithDefaults(this.buffer, 0, buffer, i, 6)
            ArrayUtils.copyInto(this.buffer, i + 1, buffer, i, size)
            buffer[i] = e
            return SmallPersistentList(buffer)
        } else {
            // A full list cannot grow, so the first 32 positions become the vector root. The old
            // last element, buffer[31], moves into slot 0 of a fresh 32-slot tail, which gives a
            // vector of size 33.
            val newBuffer = Arrays.copyOf(buffer, this.buffer.size)
            ArrayUtils.copyInto(this.buffer, i + 1, newBuffer, i, size - 1)
            newBuffer[i] = e
            val lastElement: Any? = buffer[31]
            val tail = arrayOfNulls<Any?>(32)
            tail[0] = lastElement
            return PersistentVector(
                root = newBuffer,
                tail = tail,
                size = size + 1,
                shift = 0
            )
        }
    }

    override fun append(element: Any?): PersistentList<Any?> {
        // Example: appending to 5 elements copies into a 6-slot array. Appending to 32 elements
        // keeps the buffer as the vector root and puts the new element in tail slot 0, for size
        // 33.
        if (size < 32) {
            val newBuffer = Arrays.copyOf(buffer, size + 1)
            newBuffer[size] = element
            return SmallPersistentList(newBuffer)
        } else {
            val tail = arrayOfNulls<Any>(32)
            tail[0] = element
            return PersistentVector(
                root = buffer,
                tail = tail,
                size = size + 1,
                shift = 0
            )
        }
    }

    override fun appendAll(operand: Collection<Any?>): PersistentList<Any?> {
        // The combined size decides the path: 30 + 2 stays a small list, while 30 + 3 goes through
        // the builder.
        if (size + operand.size <= 32) {
            val newBuffer = Arrays.copyOf(buffer, size + operand.size)

            // Fills slots upward from 'from' in the operand's iteration order. The array was sized
            // from operand.size, so the iterator is expected to yield exactly that many elements.
            fun fillRest(from: Int, iterator: Iterator<Any?>) {
                var i = from
                while (iterator.hasNext()) {
                    newBuffer[i++] = iterator.next()
                }
            }

            fillRest(size, operand.iterator())

            return SmallPersistentList(newBuffer)
        } else {
            return builder().apply { addAll(operand) }.build()
        }
    }

    /**
     * Size is the array length, so the buffer never carries spare slots.
     */
    override val size: Int get() = buffer.size

    override fun get(index: Int): Any? {
        IndexChecks.checkElementIndex(index, size)
        return buffer[index]
    }

    override fun builder(): PersistentVectorBuilder<Any?> {
        return PersistentVectorBuilder(this, null, buffer, 0)
    }

    override fun indexOf(element: Any?): Int = ArrayUtils.indexOf(buffer, element)
    /**
     * Scans from the end so the highest matching index is returned. A null element matches only
     * null slots, and -1 means no match.
     */
    override fun lastIndexOf(element: Any?): Int {
        if (element == null) {
            for (i in buffer.indices.reversed()) {
                if (buffer[i] == null) return i
            }
        } else {
            for (i in buffer.indices.reversed()) {
                if (element == buffer[i]) return i
            }
        }

        return -1
    }
    override fun listIterator(index: Int): ListIterator<Any?> {
        IndexChecks.checkPositionIndex(index, size)
        return PersistentListIterator(buffer, index, size)
    }

    /**
     * Returns a list without the elements for which [predicate] returns true.
     */
    override fun filter(predicate: (Any?) -> Boolean): PersistentList<Any?> {
        // Copies lazily: result aliases buffer until the first removed element. At that point
        // buffer is copied, resultSize drops to that index, and each later kept element is written
        // at resultSize. Example: with size 5, removing indices 1 and 3 leaves resultSize 1. Index
        // 2 then goes to slot 1 and index 4 to slot 2, giving size 3.
        var resultSize = size
        var result = buffer
        var take = false // means "copying result from 0..[i]"

        for (i in 0 until size) {
            val current = buffer[i]
            val remove = predicate(current)
            if (remove) {
                if (!take) {
                    take = true
                    result = Arrays.copyOf(buffer, buffer.size)
                    resultSize = i
                }
            } else if (take) {
                result[resultSize++] = current
            }
        }

        // With no removal, this is returned unchanged; removing everything returns the shared
        // EMPTY.
        if (resultSize == size) {
            return this
        } else if (resultSize == 0) {
            return EMPTY
        } else {
            return SmallPersistentList(
                ArrayUtils.copyOfRange(result, 0, resultSize)
            )
        }
    }

    override fun removeAt(index: Int): PersistentList<Any?> {
        IndexChecks.checkElementIndex(index, size)
        // Removing the only element returns the shared EMPTY instead of a new zero-length list.
        if (size == 1) return EMPTY
        val resultSize = size - 1
        val result = Arrays.copyOf(buffer, resultSize)
        ArrayUtils.copyInto(buffer, index, result, index + 1, size)
        return SmallPersistentList(result)
    }

    override fun setAt(index: Int, e: Any?): PersistentList<Any?> {
        IndexChecks.checkElementIndex(index, size)
        // The whole buffer is copied so the current instance keeps its old value at index.
        val newBuffer = buffer.copyOf()
        newBuffer[index] = e
        return SmallPersistentList(newBuffer)
    }

    companion object {
        /**
         * Shared zero-length instance returned whenever filter or removeAt leaves nothing.
         */
        val EMPTY = SmallPersistentList(emptyArray())
    }
}
