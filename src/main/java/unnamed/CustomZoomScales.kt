package unnamed

import me.panpf.sketch.zoom.AdaptiveTwoLevelScales

/**
 * The adaptive two-level zoom of Sketch, whose largest zoom reaches zoomFactor beyond the
 * adaptive one (0 keeps it).
 */
class CustomZoomScales : AdaptiveTwoLevelScales() {
    private var zoomFactor = 0f

    fun setZoomFactor(factor: Float) {
        zoomFactor = factor
    }

    override fun getMaxZoomScale(): Float = super.getMaxZoomScale() * (1 + zoomFactor)

    override fun getZoomScales(): FloatArray = super.getZoomScales().let { scales ->
        if (scales.isEmpty()) scales else scales.copyOf().also { it[it.size - 1] = maxOf(it.last(), maxZoomScale) }
    }
}
