package unnamed

import me.panpf.sketch.zoom.AdaptiveTwoLevelScales

/**
 * Sketch's two-level zoom scales with the largest zoom raised by a factor (0.2 = 20 % more).
 */
class CustomZoomScales : AdaptiveTwoLevelScales() {
    private var zoomFactor = 0f

    fun setZoomFactor(factor: Float) {
        zoomFactor = factor
    }

    override fun getMaxZoomScale(): Float = super.getMaxZoomScale() * (1 + zoomFactor)

    override fun getZoomScales(): FloatArray {
        val scales = super.getZoomScales().clone()
        if (scales.isNotEmpty()) scales[scales.size - 1] = maxZoomScale
        return scales
    }

    override fun clean() {
        super.clean()
        zoomFactor = 0f
    }
}
