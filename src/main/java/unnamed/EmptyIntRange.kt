package unnamed

object EmptyIntRange : ItemIterable, PagedFlow {

    /**
     * take and skip return this same object, so every chain stays empty and allocates nothing.
     */
    override fun take(i: Int): EmptyIntRange {
        return EmptyIntRange
    }

    override fun skip(i: Int): EmptyIntRange {
        return EmptyIntRange
    }

    override fun iterator(): Iterator<Nothing> {
        return EmptyIterator
    }
}
