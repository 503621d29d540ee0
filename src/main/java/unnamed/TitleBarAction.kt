package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 *    desc   : 标题栏意图：左右两侧是 TitleBar 的两个 TextView（文字 + 图标）
 */
interface TitleBarAction : OnTitleBarListener {

    fun getTitleBar(): TitleBar?

    override fun onLeftClick(view: View) {}

    override fun onTitleClick(view: View) {}

    override fun onRightClick(view: View) {}

    fun setTitle(@StringRes id: Int)

    fun setTitle(text: CharSequence?)

    fun getRightView(): TextView? = getTitleBar()?.getRightView()

    fun getRightIcon(): Drawable? = getRightView()?.compoundDrawablesRelative?.get(2)

    fun setRightIcon(@DrawableRes drawableId: Int) {
        getRightView()?.let { setRightIcon(ContextCompat.getDrawable(it.context, drawableId)) }
    }

    fun setRightIcon(drawable: Drawable?) {
        getRightView()?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    fun getRightTitle(): CharSequence? = getRightView()?.text

    fun setRightTitle(@StringRes textId: Int) {
        getRightView()?.setText(textId)
    }

    fun setRightTitle(text: CharSequence?) {
        getRightView()?.text = text
    }

    fun getLeftIcon(): Drawable? = getTitleBar()?.getLeftView()?.compoundDrawablesRelative?.get(0)

    fun setLeftIcon(@DrawableRes drawableId: Int) {
        getTitleBar()?.getLeftView()?.let { setLeftIcon(ContextCompat.getDrawable(it.context, drawableId)) }
    }

    fun setLeftIcon(drawable: Drawable?) {
        getTitleBar()?.getLeftView()?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    fun getLeftTitle(): CharSequence? = getTitleBar()?.getLeftView()?.text

    fun setLeftTitle(@StringRes textId: Int) {
        getTitleBar()?.getLeftView()?.setText(textId)
    }

    fun setLeftTitle(text: CharSequence?) {
        getTitleBar()?.getLeftView()?.text = text
    }

    /** 在布局中递归找到第一个 TitleBar */
    fun obtainTitleBar(group: ViewGroup?): TitleBar? {
        if (group == null) {
            return null
        }
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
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
