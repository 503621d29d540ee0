/*
 * Builds a three-line hint panel once, in the constructor, and shows it as an overlay window along
 * the bottom of the screen. show and dismiss add and remove that same view. The shown flag
 * prevents adding the view twice or removing a view that is not there.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

/**
 * First-use hint over other apps. "知道了" closes it; "不再提示" also turns it off for later starts.
 */
class TipsWindow(private val service: Service) {
    private val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val root = LinearLayout(service)
    private var shown = false

    init {
        // This is 16 dp in pixels; at density 3 it gives 48 px. The last option uses half of that
        // above it.
        val pad = (16 * service.resources.displayMetrics.density).toInt()
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        root.setBackgroundColor(0xE6333333.toInt())
        root.addView(TextView(service).apply {
            text = "点击悬浮球翻译当前屏幕，长按悬浮球框选要翻译的区域"
            setTextColor(Color.WHITE)
        })
        root.addView(TextView(service).apply {
            text = "知道了"
            setTextColor(0xFF2F6BFF.toInt())
            setPadding(0, pad, 0, 0)
            setOnClickListener { dismiss() }
        })
        root.addView(TextView(service).apply {
            text = "不再提示"
            setTextColor(Color.LTGRAY)
            setPadding(0, pad / 2, 0, 0)
            setOnClickListener {
                // Only writes false under this key. show itself never reads the key.
                PrefsUtil.putBoolean(service, "bool_show_float_tips", false)
                dismiss()
            }
        })
    }

    fun show() {
        if (shown) return
        // The overlay window type needs the draw-over-apps permission. FLAG_NOT_FOCUSABLE keeps
        // key input going to the app behind the hint.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.BOTTOM
        windowManager.addView(root, params)
        shown = true
    }

    fun dismiss() {
        if (shown) {
            // The view is removed at once rather than on a later frame, so the shown flag and the
            // window state agree right away.
            windowManager.removeViewImmediate(root)
            shown = false
        }
    }
}
