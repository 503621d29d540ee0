package unnamed

open class ReadOnlyList<T>(delegate: List<T>) : AbstractReadOnlyList<T>() {
    val delegate = delegate
    override fun get(index: Int): T = delegate[IndexUtils.toDelegateIndex(this, index)]

    /**
     * Read from delegate on each access, so it follows delegate's changes.
     */
    override val size: Int
        public get() = delegate.size
}
