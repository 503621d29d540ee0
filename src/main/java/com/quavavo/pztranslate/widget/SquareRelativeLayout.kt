/*
 * Lays out as a RelativeLayout whose height is forced to its width times aspectRatio, which comes
 * from the sv_aspect_ratio attribute or from setAspectRatio.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.quavavo.pztranslate.R

/**
 *
 * des:按照比例的RelativeLayout，目前只接受宽高比
 *
 */
class SquareRelativeLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs, 0, 0) {

    /**
     * Multiplies width into height; the 1.0 default keeps the layout square when the attribute is
     * absent.
     */
    private var aspectRatio: Float = 1.0f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SquareView)
        val indexCount = array.indexCount
        for (i in 0 until indexCount) {
            when (val index = array.getIndex(i)) {
                R.styleable.SquareView_sv_aspect_ratio -> {
                    aspectRatio = array.getFloat(index, aspectRatio)
                }
            }
        }
        array.recycle()
    }

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is recorded first so measuredWidth is readable; a 300px width with ratio 1.5
        // passes an exact 450px height on. An UNSPECIFIED width gives 0, so the height is 0 too.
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
