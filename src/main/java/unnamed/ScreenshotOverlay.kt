/*
 * show adds an AreaView to the WindowManager as an overlay window of the given size. AreaView
 * tracks one drag: the press fixes a corner, each move resizes the rectangle, and the lift
 * broadcasts the rectangle and removes the overlay. shown keeps show and dismiss from adding the
 * view twice or removing it when it isn't there.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * Area capture: a dimmed overlay of the given size on which the user drags a rectangle. On release
 * the rectangle is broadcast to ScreenshotMonitor (which keeps it as the capture area) and the
 * overlay closes.
 */
class ScreenshotOverlay(private val service: Service, private val width: Int, private val height: Int) {
    private val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val view = AreaView()
    private var shown = false

    fun show() {
        if (shown) return
        val params = WindowManager.LayoutParams(
            width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        windowManager.addView(view, params)
        shown = true
    }

    fun dismiss() {
        if (shown) {
            windowManager.removeViewImmediate(view)
            shown = false
        }
    }

    private inner class AreaView : View(service) {
        private val area = Rect()
        private var startX = 0
        private var startY = 0
        private val border = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 4f
        }

        override fun onDraw(canvas: Canvas) {
            // 0x66000000 is ARGB black at alpha 0x66 (102 of 255), which dims the screen by about
            // 40%.
            canvas.drawColor(0x66000000)
            if (!area.isEmpty) canvas.drawRect(area, border)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val x = event.x.toInt()
            val y = event.y.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = x; startY = y
                    area.set(x, y, x, y)
                }
                // min and max keep the rectangle ordered whatever the drag direction, e.g. a press
                // at (300, 400) and a move to (100, 250) give Rect(100, 250, 300, 400).
                MotionEvent.ACTION_MOVE -> area.set(minOf(startX, x), minOf(startY, y), maxOf(startX, x), maxOf(startY, y))
                MotionEvent.ACTION_UP -> {
                    // A tap without a drag, or a drag along one axis only, leaves the area empty,
                    // so nothing is sent and the previous capture area stays in force.
                    if (!area.isEmpty) {
                        service.sendBroadcast(Intent(ScreenshotMonitor.ACTION_AREA)
                            .setPackage(service.packageName).putExtra(ScreenshotMonitor.EXTRA_AREA, Rect(area)))
                    }
                    dismiss()
                }
            }
            invalidate()
            // Consuming the press is what makes the move and lift events of the same gesture
            // arrive here.
            return true
        }
    }
}
