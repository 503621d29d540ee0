package unnamed

/**
 * Adds no members of its own beyond Marker. It only carries the two annotations.
 */
@MarkerDsl
@SinceKotlin("1.3")
@ExperimentalApi
interface ExperimentalMarker : Marker
