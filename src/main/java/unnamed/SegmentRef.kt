package unnamed

// 持有一个段，或者表示已关闭的 CLOSED 标记
@JvmInline
internal value class SegmentRef<S : Segment<S>>(val value: Any?) {
    /**
     * CLOSED is compared by identity. Read segment only after checking isClosed, or it throws.
     */
    val isClosed: Boolean
        get() = value === CLOSED

    @Suppress("UNCHECKED_CAST")
    val segment: S
        get() = if (value === CLOSED) error("Does not contain segment") else value as S

    override fun toString(): String = "SegmentOrClosed(value=$value)"
}
