/*
 * Frame holding two text views: the title on the left, read from the android:text attribute, and a
 * value on the right that callers read and change through getRightText and setRightText.
 */
package com.quavavo.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 *    desc   : 设置栏：左侧标题（android:text），右侧内容
 */
class SettingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val leftView = TextView(context)
    private val rightView = TextView(context)

    init {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        leftView.text = array.getText(0)
        array.recycle()
        // Both views sit at the vertical centre, pinned to the start and end edges.
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun getRightText(): CharSequence? = rightView.text

    fun setRightText(text: CharSequence?) {
        rightView.text = text
    }
}
