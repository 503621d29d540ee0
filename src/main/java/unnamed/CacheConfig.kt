package unnamed

/**
 * Without an explicit cache argument, CacheMode.HASH_MAP is used.
 */
annotation class CacheConfig(
    val cache:CacheMode = CacheMode.HASH_MAP
)
