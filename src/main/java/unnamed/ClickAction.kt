/*
 * Registers the implementer as click listener of each non-null view passed; onClick does nothing
 * unless overridden.
 */
package unnamed

import android.view.View

/**
 *    desc   : 点击事件意图
 */
interface ClickAction : View.OnClickListener {

    fun setOnClickListener(vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        // 默认不实现，让子类实现
    }
}
