package unnamed

/**
 * skip and take are typed to return ItemIterable, not PagedFlow.
 */
interface PagedFlow<T> : ItemIterable<T> {
    fun skip(value: Int): ItemIterable<T>
    fun take(value: Int): ItemIterable<T>
}
