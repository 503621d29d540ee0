/*
 * Sets a TabLayout's selected-tab indicator from a drawable chosen with withIndicator or
 * withIndicatorRes, then apply. The work is posted to the TabLayout so that its measured height is
 * known. The drawable is wrapped in a one-layer LayerDrawable, sized to width and height and
 * centred.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

open class TabIndicator : TabIndicatorBuilder() {
  var indicator: Drawable? = null

  /**
   * The LayerDrawable setters for layer size and gravity need API 23, and this annotation
   * suppresses the lint check.
   */
  @SuppressLint("NewApi")
  override fun apply() {
    tabLayout?.post {
      if (height == MATCH_PARENT) {
        // MATCH_PARENT is replaced by the TabLayout's real height, which is only measured after
        // layout.
        height = tabLayout?.height!!;
      }

      val drawable: LayerDrawable =
        LayerDrawable(arrayOf<Drawable?>(indicator))
      drawable.setLayerHeight(0, height)
      drawable.setLayerWidth(0, width)

      drawable.setLayerGravity(0, Gravity.CENTER)

      // When both sizes are 0, the plain drawable is used unwrapped and keeps its own bounds.
      if (width == 0 && height == 0) {
        tabLayout?.setSelectedTabIndicator(indicator)
      } else {
        tabLayout?.setSelectedTabIndicator(drawable)
      }

      // A width of 0 or less follows the selected tab. It starts at the first tab's width, if
      // there is a tab yet, and changes with each newly selected tab.
      if (width <= 0) {
        if (tabLayout?.tabSelectedIndicator is LayerDrawable) {
          val center = tabLayout?.tabSelectedIndicator as LayerDrawable
          tabLayout?.getTabAt(0)?.let { center.setLayerWidth(0, it.view.width) }
          tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
              tab?.let {
                val center = tabLayout?.tabSelectedIndicator as LayerDrawable
                center.setLayerWidth(0, it.view.width)
              }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
          })
        }

      }
    }
  }


  fun withIndicatorRes(@DrawableRes resource: Int): TabIndicator {
    // The builder's context must be set first, because a null context throws here.
    this.indicator = ContextCompat.getDrawable(context!!, resource)
    return this
  }

  fun withIndicator(drawable: Drawable): TabIndicator {
    this.indicator = drawable
    return this
  }

}
