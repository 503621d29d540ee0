package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.quavavo.pztranslate.R

class CircleButtonStyle : ButtonStyle() {

    override fun createBackground(context: Context): Drawable {
        val drawable = GradientDrawable()
        // Semi-transparent black with alpha 0x88; toInt keeps the bit pattern as a negative Int.
        drawable.setColor(0x88000000.toInt())
        // A corner radius as large as the button size rounds the corners fully.
        drawable.cornerRadius = context.resources.getDimension(R.dimen.button_circle_size)
        return drawable
    }

    override fun getTitleSize(context: Context): Int = context.getResources().getDimension(R.dimen.sp_24).toInt()

    override fun getDescriptionSize(context: Context): Float = context.getResources().getDimension(R.dimen.sp_14)

    override fun getHintSize(context: Context): Int = context.getResources().getDimension(R.dimen.sp_16).toInt()
}
