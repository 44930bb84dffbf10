package app.collections

import com.bumptech.glide.f_2
import java.util.NoSuchElementException

/**
 * Iterator over a trie of arrays with [depth] levels.
 * [path] holds the arrays from the root down to the leaf of the current index.
 */
class PersistentVectorIterator(
    root: Array<Any?>,
    index: Int,
    size: Int,
    var depth: Int
) : AbstractPersistentIterator(index, size) {
    /**
     * There is one entry per trie level. path[0] is the root and path[depth - 1] is the current
     * leaf.
     */
    var path: Array<Any?> = arrayOfNulls(depth)
    var atEnd: Boolean = index == size

    init {
        path[0] = root
        // starting point for a path is previous element at this case because
        // if we starting at index outside dimension then we be out of array
        alignPath(index - if (atEnd) 1 else 0, 1)
    }

    fun currentValue(): Any? {
        // The low 5 bits give the slot in a 32-slot leaf, so index 70 gives slot 6.
        val unmask = index and 0x1f
        @Suppress("UNCHECKED_CAST")
        val lastLayer = path[depth - 1] as Array<Any?>

        return lastLayer[unmask]
    }

    fun alignPath(idx: Int, level: Int) {
        // Refills path[level] through path[depth - 1], each taken from its parent. shift drops by
        // 5 per level.
        var shift = (this.depth - level) * 5
        for (i in level until depth) {
            @Suppress("UNCHECKED_CAST")
            val previous = path[i - 1] as Array<Any?>
            val child = previous[f_2.u(idx, shift)]
            path[i] = child

            shift -= 5
        }
    }

    fun updatePath(index: Int) {
        var shift = 0
        while (f_2.u(this.index, shift) == index) {
            shift += 5
        }

        // A zero shift leaves path untouched. Otherwise only the levels below the computed one are
        // re-read.
        if (shift > 0) {
            val level = depth - 1 - shift / 5
            alignPath(this.index, level + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext())
            throw NoSuchElementException()

        val value = currentValue()
        index++

        if (index == size) {
            atEnd = true
            return value
        }

        updatePath(0)

        return value
    }

    override fun previous(): Any? {
        if (!hasPrevious())
            throw NoSuchElementException()

        index--

        if (atEnd) {
            atEnd = false
            return currentValue()
        }

        updatePath(31)

        return currentValue()
    }
}
