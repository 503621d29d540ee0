package unnamed

import java.util.RandomAccess

internal class SubList<E>(val list: List<E>) : AbstractList<E>(), RandomAccess {
    var start = 0
        private set
    override var size = 0
        private set

    fun setRange(start: Int, end: Int) {
        checkRangeIndexes(start, end, list.size)
        this.start = start
        // End is exclusive: setRange(2, 5) gives size 3, covering list[2] to list[4].
        this.size = end - start
    }

    override fun get(index: Int): E {
        checkElementIndex(index, size)
        return list[start + index]
    }
}
