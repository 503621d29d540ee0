/*
 * Configures a TabLayout's tabs through chained setters followed by apply. The setters only store
 * values, so they must run before apply. apply sets a default indicator when none is present,
 * picks the animation mode and registers a listener that restyles tabs when the selection changes.
 * It then styles the tabs that already exist on a posted pass.
 */
package unnamed

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout
import com.quavavo.pztranslate.R

/**
 * Styles a TabLayout's tabs: text size and padding, the selected tab bold, and an indicator as
 * wide as the selected tab; smooth makes the indicator stretch as it moves, else it slides.
 */
class TabStyler : TabIndicator() {
    private var smooth = true
    private var bold = false
    /**
     * At 0, the default, the text size is left as it is. Any other value is read as sp.
     */
    private var textSize = 0f
    /**
     * In dp. Each tab converts it to pixels and uses it for both start and end padding.
     */
    private var padding = 0f

    fun setSmooth(smooth: Boolean): TabStyler {
        this.smooth = smooth
        return this
    }

    fun setBold(bold: Boolean): TabStyler {
        this.bold = bold
        return this
    }

    fun setTextSize(textSize: Float): TabStyler {
        this.textSize = textSize
        return this
    }

    fun setPadding(padding: Float): TabStyler {
        this.padding = padding
        return this
    }

    override fun apply() {
        // With no TabLayout attached, nothing is configured.
        val tabLayout = tabLayout ?: return
        val ctx = tabLayout.context
        if (indicator == null) {
            indicator = GradientDrawable().apply { setColor(ctx.getColor(R.color.color_main)) }
            height = ctx.resources.getDimensionPixelSize(R.dimen.dp_2)
        }
        tabLayout.tabIndicatorAnimationMode =
            if (smooth) TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC else TabLayout.INDICATOR_ANIMATION_MODE_LINEAR
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = style(tab, true)
            override fun onTabUnselected(tab: TabLayout.Tab) = style(tab, false)
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        super.apply()
        // The listener never reports tabs selected before it was added, so every existing tab is
        // styled once here, on a later main-thread pass.
        tabLayout.post {
            for (i in 0 until tabLayout.tabCount) tabLayout.getTabAt(i)?.let { style(it, it.isSelected) }
        }
    }

    private fun style(tab: TabLayout.Tab, selected: Boolean) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, tab.view.resources.displayMetrics).toInt()
        ViewCompat.setPaddingRelative(tab.view, px, 0, px, 0)
        for (i in 0 until tab.view.childCount) {
            val child = tab.view.getChildAt(i)
            if (child is TextView) {
                if (textSize > 0) child.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                // A tab is bold only when it is selected and bold is set. Every other tab is reset
                // to the default face.
                child.typeface = if (bold && selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }
}
