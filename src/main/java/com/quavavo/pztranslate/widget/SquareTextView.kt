/*
 * A text view whose height is its width times aspectRatio; the ratio is set only in code, and each
 * change through setAspectRatio requests a new layout.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SquareTextView: AppCompatTextView {

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    private var aspectRatio: Float = 1.0f

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures width first, then measures again with an exact height; a width of 200 with
        // ratio 0.5 gives a height of 100.
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((measuredWidth * aspectRatio).toInt(), MeasureSpec.EXACTLY)
        )
    }

}
