/*
 * Reads screen size, density and status bar height from the system-wide Resources, so no Context
 * is needed.
 */
package unnamed

import android.content.res.Resources

/**
 * Screen size and status bar height of the device, in pixels.
 */
object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getDensityDpi(): Int = Resources.getSystem().displayMetrics.densityDpi

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The status bar dimen is looked up by name in the framework; an id of 0 means it is
        // absent, and 0 is returned.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
