package unnamed

import android.content.Context
import androidx.annotation.ColorInt

import com.google.android.material.tabs.TabLayout

/**
 * apply() reads tabLayout, context, width and height. Call attach() first, otherwise the color and
 * gravity setters do nothing.
 */
abstract class TabIndicatorBuilder {

    var tabLayout: TabLayout? = null

    /**
     * 返回上下文
     */
    var context: Context? = null

    /**
     * 返回指示器宽度
     */
    var width = 0

    /**
     * 返回指示器高度
     */
    var height = 0

    /**
     * 固定高度
     *
     * @param height 指示器高度
     * @return 指示器
     */
    fun withHeight(height: Int): TabIndicatorBuilder {
        this.height = height
        return this
    }

    /**
     * 固定宽度
     *
     * @param width 指示器宽度
     * @return 指示器
     */
    fun withWidth(width: Int): TabIndicatorBuilder {
        this.width = width
        return this
    }

    /**
     * 设置指示器颜色
     *
     * @param color 指示器颜色
     * @return 指示器
     */
    fun setIndicatorColor(@ColorInt color: Int): TabIndicatorBuilder {
        tabLayout?.setSelectedTabIndicatorColor(color)
        return this
    }

    /**
     * 设置指示器位置
     *
     * @param gravity 指示器位置
     * @return 指示器
     */
    fun setIndicatorGravity(gravity: Int): TabIndicatorBuilder {
        tabLayout?.setSelectedTabIndicatorGravity(gravity)
        return this
    }

    /**
     * 绑定当前指示器样式至TabLayout
     *
     * @param tabLayout tabLayout
     */
    fun attach(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        this.context = tabLayout.context
    }

    companion object {
        /**
         * 高度与 TabLayout 相同
         */
        const val MATCH_PARENT = -1

        var selectedTabIndex: Int = -1
        private set
    }

    /**
     * 应用于TabLayout
     */
    abstract fun apply()
}
