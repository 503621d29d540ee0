package com.quavavo.pztranslate.widget.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A layout whose second child is a panel at the bottom that slides up over the first child.
 * Collapsed, only the panel's first child (its handle) shows; expanded, the whole panel shows.
 * While touch is enabled the panel follows a drag and settles in the nearer state.
 */
class SlidingUpPanelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class PanelState { EXPANDED, COLLAPSED }

    private var touchEnabled = true
    private var state = PanelState.COLLAPSED
    private var lastY = 0f

    private val panel: View? get() = if (childCount > 1) getChildAt(1) else null

    /** How far the panel moves down from expanded to collapsed. */
    private val slideRange: Float
        get() {
            val p = panel ?: return 0f
            val handle = (p as? android.view.ViewGroup)?.getChildAt(0)
            return (p.height - (handle?.height ?: 0)).coerceAtLeast(0).toFloat()
        }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setPanelState(newState: PanelState) {
        state = newState
        panel?.translationY = if (newState == PanelState.EXPANDED) 0f else slideRange
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setPanelState(state)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val p = panel ?: return false
        if (!touchEnabled) return false
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) lastY = ev.y
        return ev.actionMasked == MotionEvent.ACTION_MOVE && ev.y >= p.top + p.translationY &&
            Math.abs(ev.y - lastY) > 8 * resources.displayMetrics.density
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val p = panel ?: return false
        if (!touchEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = ev.y
            MotionEvent.ACTION_MOVE -> {
                p.translationY = (p.translationY + ev.y - lastY).coerceIn(0f, slideRange)
                lastY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                setPanelState(if (p.translationY < slideRange / 2) PanelState.EXPANDED else PanelState.COLLAPSED)
        }
        return true
    }
}
