/*
 * start() saves the current text and posts run(), which reposts itself each second until the count
 * reaches zero and then calls stop() to restore the text and re-enable the view.
 */
package com.quavavo.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 *    desc   : 验证码倒计时：start() 后每秒显示剩余秒数，期间不可点击，结束后恢复原文字
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr), Runnable {

    private var recordText: CharSequence? = null
    private var currentSecond = 0

    fun start() {
        recordText = text
        isEnabled = false
        currentSecond = TOTAL_SECOND
        post(this)
    }

    fun stop() {
        removeCallbacks(this)
        currentSecond = 0
        text = recordText
        isEnabled = true
    }

    override fun run() {
        if (currentSecond == 0) {
            stop()
        } else {
            // Shows the value, then decrements, so "60 s" appears first and "1 s" last before the
            // zero tick stops.
            text = "${currentSecond--} s"
            postDelayed(this, 1000)
        }
    }

    /**
     * Pending ticks are dropped so none run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TOTAL_SECOND = 60
    }
}
