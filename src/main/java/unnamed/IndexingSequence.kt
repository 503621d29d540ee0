package unnamed

/**
 * Lazy. Each iterator starts again at index 0 and wraps one element at a time.
 */
public class IndexingSequence<out T>(private val sequence: Sequence<T>) : Sequence<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = object : Iterator<IndexedValue<T>> {
        val iterator = sequence.iterator()
        var index = 0
        override fun hasNext() = iterator.hasNext()
        override fun next(): IndexedValue<T> {
            // After Int.MAX_VALUE elements the counter wraps negative, so it throws instead of
            // yielding a negative index.
            val current = index++
            if (current < 0) throwIndexOverflow()
            return IndexedValue(current, iterator.next())
        }

    }

}
