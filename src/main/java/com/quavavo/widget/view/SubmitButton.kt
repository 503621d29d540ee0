/*
 * Button whose text at construction is kept as normalText; showProgress and showError replace it
 * and block clicks, showError schedules reset() after the given delay, and showProgress or reset()
 * cancel any pending reset.
 */
package com.quavavo.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 *    desc   : 提交按钮：进行中、失败（一段时间后复原）、复原三种状态
 */
class SubmitButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) :
    AppCompatButton(context, attrs, defStyleAttr) {

    private val normalText: CharSequence = text
    private val resetRunnable = Runnable { reset() }

    fun showProgress() {
        removeCallbacks(resetRunnable)
        isClickable = false
        text = "…"
    }

    fun showError(delayMillis: Long) {
        isClickable = false
        text = "✕"
        postDelayed(resetRunnable, delayMillis)
    }

    fun reset() {
        removeCallbacks(resetRunnable)
        isClickable = true
        text = normalText
    }
}
