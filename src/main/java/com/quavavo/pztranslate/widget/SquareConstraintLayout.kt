/*
 * ConstraintLayout whose height is forced to its measured width times an aspect ratio, taken from
 * sv_aspect_ratio in XML or set later through aspectRatio.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavavo.pztranslate.R

/**
 * 限宽高比的ConstraintLayout
 */
class SquareConstraintLayout(
        context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs, 0, 0) {
    /**
     * Height divided by width; 1.0 keeps the layout square.
     */
    private var mAspectRatio = 1.0f

    // 宽高比
    var aspectRatio: Float
        get() = mAspectRatio
        set(ratio) {
            mAspectRatio = ratio
            // Asks for a new measure pass so the new ratio takes effect.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, in
        // which case the height also becomes 0.
        val width = getDefaultSize(0, widthMeasureSpec)
        val height = getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)
        val widthSize: Int
        val heightSize: Int
        widthSize = measuredWidth
        // For example, a width of 1080 and a ratio of 0.75 give an exact height of 810.
        heightSize = (widthSize * mAspectRatio).toInt()
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        )
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SquareView)
        val indexCount = ta.indexCount
        for (i in 0 until indexCount) {
            val attr = ta.getIndex(i)
            when (attr) {
                R.styleable.SquareView_sv_aspect_ratio -> {
                    // Falls back to the current ratio of 1.0, because mAspectRatio is initialised
                    // before this init block runs.
                    mAspectRatio = ta.getFloat(attr, aspectRatio)
                }
                else -> {
                }
            }
        }
        ta.recycle()
    }
}
