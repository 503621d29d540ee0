/*
 * Draws a crop overlay that dims the whole view, clears the crop rectangle given to setRect, marks
 * it with a "+" and frames it with short white corner brackets. setRect only stores the rectangle,
 * so a caller must invalidate the view to see a change, while onSizeChanged just requests a
 * redraw.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.quavavo.pztranslate.R

class CropWordView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * In view coordinates and empty until setRect is called, so before that the cleared area and
     * the brackets collapse to a point at the origin.
     */
    private var cropRect = RectF()

    /**
     * Horizontal bracket arms are pushed outward by half of this value, so with 0 they start
     * exactly at the corner.
     */
    private var borderOffset = 0
    /**
     * Length in pixels of each bracket arm along its edge.
     */
    private var cornerLength = resources.getDimensionPixelSize(R.dimen.dp_8)
    private var paint = Paint().also {
        it.isAntiAlias = true
        it.color = Color.WHITE
        it.strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
        it.style = Paint.Style.STROKE
    }

    /**
     * Each corner gets two lines, one horizontal arm along the top or bottom edge and one vertical
     * arm along the left or right edge, both cornerLength long and pointing into the rectangle.
     */
    fun drawCorners(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        //左上1
        canvas.drawLine(left - borderOffset / 2, top, left + cornerLength, top, paint)
        canvas.drawLine(left, top, left, top + cornerLength, paint)
        //右上1
        canvas.drawLine(right + borderOffset / 2, top, right - cornerLength, top, paint)
        canvas.drawLine(right, top, right, top + cornerLength, paint)
        //左下1
        canvas.drawLine(left, bottom, left, bottom - cornerLength, paint)
        canvas.drawLine(left - borderOffset / 2, bottom, left + cornerLength, bottom, paint)
        //右下1
        canvas.drawLine(right + borderOffset / 2, bottom, right - cornerLength, bottom, paint)
        canvas.drawLine(right, bottom, right, bottom - cornerLength, paint)

    }

    fun setRect(rect: RectF) {
        cropRect = rect
    }

    override  fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A new Paint is black by default, so an alpha of 140 (255 × 0.55, truncated) lays a
        // translucent dark veil over the whole canvas.
        val paintBg = Paint()
        paintBg.run {
            alpha = (255 * 0.55F).toInt()
        }
        canvas.drawPaint(paintBg)
        val paint = Paint()
        paint.run {
            // CLEAR erases the pixels under the shape instead of painting them, so the crop area
            // is not dimmed.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        val paintStroke = Paint()
        paintStroke.run {
            style = Paint.Style.STROKE
            color = Color.TRANSPARENT
            strokeWidth = 4F
        }
        cropRect.run {
            //指定裁剪区域
            canvas.drawRect(RectF(left, top, right, bottom), paint)
            canvas.drawRect(RectF(left, top, right, bottom), paintStroke)
            val paintText = Paint()
            paintText.run {
                color = Color.WHITE
                textSize = 50F
                //字体大小
            }
            val rect = Rect()
            paintText.getTextBounds("+", 0, 1, rect)
            // The marker is centred on the view's full width and vertically on the crop rectangle.
            // With top 100, bottom 300 and a glyph 30 high, the baseline sits at (200 + 30) / 2 +
            // 100 = 215.
            canvas.drawText("+", (width - rect.width()) / 2F, (bottom - top + rect.height()) / 2 + top, paintText)
            // The brackets are drawn last so they sit above the cleared area.
            drawCorners(canvas, left, top, right, bottom)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }
}
