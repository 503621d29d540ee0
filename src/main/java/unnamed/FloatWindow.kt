/*
 * Adds a round button over other apps through the service's WindowManager. Taps go to
 * Callback.onFloatClicked, and long presses go to onCaptureRequested, whose result tells whether
 * the long press was consumed. The drag listener moves the window by rewriting params.x and
 * params.y. On release, refreshLayout clamps the window back inside the screen and, when edge
 * snapping is on, moves it to the nearer side. The ball's colour shows the translating state
 * first, then auto mode. The shown flag guards every call that needs an attached view.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import kotlin.math.abs

/**
 * The floating ball over other apps. A tap asks for a translation, a long press for area capture;
 * it can be dragged and keeps to the screen edge when FloatBallPrefs says so.
 */
class FloatWindow(private val service: Service, private val callback: Callback) {
    interface Callback {
        fun onFloatClicked()
        fun onCaptureRequested(): Boolean
    }

    private val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val ball = TextView(service)
    private val params = WindowManager.LayoutParams(
        0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    )
    /**
     * Guards addView, removeViewImmediate and updateViewLayout, because the window manager throws
     * for a view it does not hold or already holds.
     */
    private var shown = false
    private var translating = false
    private var autoMode = false

    /** Size of the screen the ball moves on. */
    val windowWidth: Int get() = service.resources.displayMetrics.widthPixels
    val windowHeight: Int get() = service.resources.displayMetrics.heightPixels

    init {
        ball.text = "译"
        ball.gravity = Gravity.CENTER
        ball.setTextColor(Color.WHITE)
        ball.setOnClickListener { callback.onFloatClicked() }
        ball.setOnLongClickListener { callback.onCaptureRequested() }
        ball.setOnTouchListener(DragListener())
        params.gravity = Gravity.TOP or Gravity.START
        // The ball starts at x 0 and a third of the screen height; refreshLayout then clamps both
        // values.
        params.y = windowHeight / 3
        refreshLayout()
    }

    fun show() {
        if (!shown) {
            windowManager.addView(ball, params)
            shown = true
        }
    }

    fun hide() {
        if (shown) {
            windowManager.removeViewImmediate(ball)
            shown = false
        }
    }

    fun release() {
        hide()
    }

    /** Re-reads size and transparency and keeps the ball on screen, e.g. after a rotation. */
    fun refreshLayout() {
        // The side is 56 dp scaled by the size preference as a percentage: at density 3 with
        // ballSize 100 it is 168 px, and with 50 it is 84 px.
        val size = (service.resources.displayMetrics.density * 56 * FloatBallPrefs.ballSize / 100).toInt()
        params.width = size
        params.height = size
        ball.alpha = FloatBallPrefs.ballTransparency / 100f
        // The text is a third of the side, converted from px to sp because this setter takes sp: a
        // 168 px side gives 56 px text.
        ball.textSize = size / 3f / service.resources.displayMetrics.scaledDensity
        // maxOf keeps the upper bound non-negative when the ball is larger than the screen, where
        // coerceIn would otherwise throw.
        params.x = params.x.coerceIn(0, maxOf(0, windowWidth - size))
        params.y = params.y.coerceIn(0, maxOf(0, windowHeight - size))
        if (FloatBallPrefs.isEdgeEnabled) {
            // Snaps to the side that holds the ball's centre: with width 1080, size 168 and x 500,
            // the centre is 584, which is at least 540, so x becomes 912.
            params.x = if (params.x + size / 2 < windowWidth / 2) 0 else windowWidth - size
        }
        updateBackground()
        // An unattached ball picks up these params on the next show.
        if (shown) windowManager.updateViewLayout(ball, params)
    }

    fun setAutoMode(auto: Boolean) {
        autoMode = auto
        updateBackground()
    }

    fun setTranslating(translating: Boolean) {
        this.translating = translating
        ball.text = if (translating) "…" else "译"
        updateBackground()
    }

    private fun updateBackground() {
        val color = when {
            // Translating takes priority over auto mode, so the ball stays orange during a
            // translation even in auto mode.
            translating -> 0xFFFF9800.toInt()
            autoMode -> 0xFF4CAF50.toInt()
            else -> 0xFF2F6BFF.toInt()
        }
        ball.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    /**
     * Movement under 10 px on both axes is treated as a tap, so click and long click still reach
     * the view.
     */
    private inner class DragListener : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var dragging = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because the view itself moves under the
                    // finger.
                    downX = event.rawX; downY = event.rawY
                    startX = params.x; startY = params.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Once the gesture becomes a drag, it stays one even if the finger returns
                    // near its start.
                    if (dragging || abs(dx) > 10 || abs(dy) > 10) {
                        dragging = true
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        if (shown) windowManager.updateViewLayout(ball, params)
                    }
                }
                // Consuming the end of a drag keeps a click from firing; refreshLayout then clamps
                // and snaps the final spot.
                MotionEvent.ACTION_UP -> if (dragging) {
                    refreshLayout()
                    return true
                }
            }
            // Returning false while not dragging leaves the events to the view's own handling,
            // which drives onClick and onLongClick.
            return dragging
        }
    }
}
