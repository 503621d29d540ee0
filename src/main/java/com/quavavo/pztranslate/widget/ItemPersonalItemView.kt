/*
 * Builds a menu row from the item_personal_menu layout and applies XML attributes from the
 * ParamView styleable to its title, description, icon and title container. Attributes are matched
 * by their raw numeric index in that styleable, so reordering the styleable changes which branch
 * handles which attribute. Indices that are not listed are ignored.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavavo.pztranslate.R

class ItemPersonalItemView(
        context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs, 0, 0) {
    init {
        View.inflate(context, R.layout.item_personal_menu, this)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ParamView)
        // indexCount and getIndex cover only the attributes actually set in XML, so each branch
        // runs only when its attribute is present.
        val indexCount = typedArray.indexCount
        for (i in 0 until indexCount) {
            when (val attr = typedArray.getIndex(i)) {
                0 -> {
                    val desc = typedArray.getString(attr)
                    val descView = findViewById<TextView>(R.id.tv_desc)
                    descView.text = desc
                    // The description view becomes visible only when a description attribute is
                    // given.
                    descView.visibility = View.VISIBLE
                }
                1 -> {
                    val icon = typedArray.getDrawable(attr)
                    val iconView = findViewById<ImageView>(R.id.icon)
                    iconView.setImageDrawable(icon)
                }
                3 -> {
                    val iconWidth = typedArray.getDimensionPixelSize(attr, 50)
                    val iconView = findViewById<ImageView>(R.id.icon)
                    val lp = iconView.layoutParams
                    lp.width = iconWidth
                    // The params are assigned back to the view so that the new width takes effect.
                    iconView.layoutParams = lp
                }
                7 -> {
                    val padding = typedArray.getDimensionPixelSize(attr, 50)
                    findViewById<LinearLayout>(R.id.ll_title).setPadding(0, padding, 0, padding)
                }
                13 -> {
                    val title = typedArray.getString(attr)
                    val titleView = findViewById<TextView>(R.id.tv_title)
                    titleView.text = title
                }
                14 -> {
                    val margin = typedArray.getDimensionPixelSize(attr, 50)
                    val lp = findViewById<LinearLayout>(R.id.ll_title).layoutParams as ConstraintLayout.LayoutParams
                    // The margin is written into the title container's existing params object.
                    lp.leftMargin = margin
                }

                15 -> {
                    val textSize = typedArray.getDimensionPixelSize(attr, 50)
                    val tv = findViewById<TextView>(R.id.tv_title)
                    // COMPLEX_UNIT_PX is used because the value is already in pixels, which keeps
                    // it from being scaled by density a second time.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }

            }
        }
        // The TypedArray must be recycled once reading is done and must not be used afterwards.
        typedArray.recycle()
    }

}
