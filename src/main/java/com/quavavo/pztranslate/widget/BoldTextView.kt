/*
 * Text view that, after the superclass has applied the XML attributes, replaces its typeface with
 * the bold style of the same family.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 *    desc   : 粗体文字
 */
class BoldTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        typeface = Typeface.create(typeface, Typeface.BOLD)
    }
}
