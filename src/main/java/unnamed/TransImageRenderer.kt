package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean

/**
 * Draws a translated picture in two steps: drawTransBitmap covers each translated line's box with
 * the colour around it, composeTransImage writes the translation into the box.
 */
object TransImageRenderer {

    @JvmStatic
    fun drawTransBitmap(source: Bitmap, beans: List<LineWordsOcrBean>): Bitmap {
        val out = source.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val paint = Paint()
        for (bean in beans) {
            val box = boxOf(bean, out) ?: continue
            bean.backgroundColor = edgeColor(source, box)
            bean.wordsColor = textColor(bean)
            paint.color = bean.backgroundColor
            canvas.save()
            canvas.rotate(bean.rotateAngle, box.exactCenterX(), box.exactCenterY())
            canvas.drawRect(box, paint)
            canvas.restore()
        }
        return out
    }

    @JvmStatic
    fun composeTransImage(context: Context, original: Bitmap, background: Bitmap, beans: List<LineWordsOcrBean>): Bitmap {
        val out = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val minSize = 6 * context.resources.displayMetrics.density
        for (bean in beans) {
            val box = boxOf(bean, out) ?: continue
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            paint.color = if (bean.wordsColor != 0) bean.wordsColor else textColor(bean)
            // The largest size whose wrapped text fits the box, starting from the box height.
            var size = box.height() * 0.8f
            var layout: StaticLayout
            do {
                paint.textSize = size
                layout = StaticLayout.Builder.obtain(bean.trans!!, 0, bean.trans!!.length, paint, box.width())
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).build()
                size *= 0.9f
            } while (layout.height > box.height() && size > minSize)
            canvas.save()
            canvas.rotate(bean.rotateAngle, box.exactCenterX(), box.exactCenterY())
            canvas.translate(box.left.toFloat(), box.top + (box.height() - layout.height) / 2f)
            layout.draw(canvas)
            canvas.restore()
        }
        return out
    }

    /** The line's box clipped to the picture, or null when it has no translation or no area. */
    private fun boxOf(bean: LineWordsOcrBean, bitmap: Bitmap): Rect? {
        if (bean.trans.isNullOrEmpty()) return null
        val box = Rect(bean.rect)
        return if (box.intersect(0, 0, bitmap.width, bitmap.height) && box.width() > 1 && box.height() > 1) box else null
    }

    /** Average colour of the pixels just outside the box. */
    private fun edgeColor(bitmap: Bitmap, box: Rect): Int {
        var r = 0L; var g = 0L; var b = 0L; var n = 0
        fun take(x: Int, y: Int) {
            if (x < 0 || y < 0 || x >= bitmap.width || y >= bitmap.height) return
            val c = bitmap.getPixel(x, y)
            r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++
        }
        for (x in box.left..box.right) { take(x, box.top - 1); take(x, box.bottom) }
        for (y in box.top..box.bottom) { take(box.left - 1, y); take(box.right, y) }
        return if (n == 0) Color.WHITE else Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    /** The OCR colour when given, otherwise black or white, whichever stands out on the background. */
    private fun textColor(bean: LineWordsOcrBean): Int {
        bean.color?.let { return Color.parseColor(it) }
        val bg = bean.backgroundColor
        val luminance = 0.299 * Color.red(bg) + 0.587 * Color.green(bg) + 0.114 * Color.blue(bg)
        return if (luminance > 140) Color.BLACK else Color.WHITE
    }
}
