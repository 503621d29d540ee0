/*
 * Gives a screen access to the TitleBar in its layout. getTitleBar supplies the bar, and the
 * default methods forward reads and writes of the left and right text and icons to it. Each method
 * returns null or does nothing when there is no bar.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 *    desc   : 标题栏意图：读写布局中 TitleBar 的标题、左右文字和图标
 */
interface TitleBarAction : OnTitleBarListener {

    fun getTitleBar(): TitleBar?

    fun setTitle(@StringRes id: Int)

    /**
     * This has no default, so implementers must provide both setTitle variants.
     */
    fun setTitle(text: CharSequence?)

    fun getRightView(): TextView? = getTitleBar()?.getRightView()

    fun getRightIcon(): Drawable? = getTitleBar()?.getRightIcon()

    fun setRightIcon(@DrawableRes drawableId: Int) {
        getTitleBar()?.setRightIcon(drawableId)
    }

    fun setRightIcon(drawable: Drawable?) {
        getTitleBar()?.setRightIcon(drawable)
    }

    fun getRightTitle(): CharSequence? = getTitleBar()?.getRightTitle()

    fun setRightTitle(@StringRes textId: Int) {
        getTitleBar()?.setRightTitle(textId)
    }

    fun setRightTitle(text: CharSequence?) {
        getTitleBar()?.setRightTitle(text)
    }

    fun getLeftIcon(): Drawable? = getTitleBar()?.getLeftIcon()

    fun setLeftIcon(@DrawableRes drawableId: Int) {
        getTitleBar()?.setLeftIcon(drawableId)
    }

    fun setLeftIcon(drawable: Drawable?) {
        getTitleBar()?.setLeftIcon(drawable)
    }

    fun getLeftTitle(): CharSequence? = getTitleBar()?.getLeftTitle()

    fun setLeftTitle(@StringRes textId: Int) {
        getTitleBar()?.setLeftTitle(textId)
    }

    fun setLeftTitle(text: CharSequence?) {
        getTitleBar()?.setLeftTitle(text)
    }

    /** 在布局中递归找到第一个 TitleBar */
    fun obtainTitleBar(group: ViewGroup?): TitleBar? {
        if (group == null) {
            return null
        }
        // Children are tried in order, and each ViewGroup child is searched fully before its next
        // sibling. A bar nested in an earlier child therefore wins over a direct child that comes
        // later.
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            // A match returns before the ViewGroup check, so a found bar's own children are never
            // searched.
            if (view is TitleBar) {
                return view
            }
            if (view is ViewGroup) {
                val titleBar = obtainTitleBar(view)
                if (titleBar != null) {
                    return titleBar
                }
            }
        }
        return null
    }
}
