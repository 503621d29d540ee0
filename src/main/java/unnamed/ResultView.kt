package unnamed

import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.WindowManager
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.widget.OverlayResultLayout

/**
 * Full-screen overlay that puts each translated line over the place its text was found; a tap
 * anywhere closes it. Only lines inside the captured area are shown when an area was chosen.
 */
class ResultView(private val service: Service) {
    private val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val layout = OverlayResultLayout(service)
    private var shown = false

    init {
        layout.setOnClickListener { dismiss() }
    }

    /**
     * The bitmap is the screenshot scaled down for OCR; its width against the screen's gives the
     * scale that maps the lines' boxes back onto the screen. Nothing is shown without lines
     * unless forced.
     */
    fun show(bitmap: Bitmap, lines: List<LineWordsOcrBean>, force: Boolean, captureArea: Rect?) {
        val scale = bitmap.width.toDouble() / service.resources.displayMetrics.widthPixels
        val shownLines = lines.filter {
            !it.trans.isNullOrEmpty() && (captureArea == null || captureArea.intersects(
                (it.left / scale).toInt(), (it.top / scale).toInt(),
                ((it.left + it.width) / scale).toInt(), ((it.top + it.height) / scale).toInt()))
        }
        if (shownLines.isEmpty() && !force) return
        shownLines.forEach { layout.addWordView(it, scale) }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        windowManager.addView(layout, params)
        shown = true
    }

    fun dismiss() {
        if (shown) {
            windowManager.removeViewImmediate(layout)
            shown = false
        }
    }
}
