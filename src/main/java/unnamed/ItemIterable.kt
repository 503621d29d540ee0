package unnamed

/**
 * An interface for collections that support to iterate over their elements.
 */
interface ItemIterable<out T> {
    /**
     * Returns an iterator over the elements of the collection.
     */
    public operator fun iterator(): Iterator<T>
}
