/*
 * Image view for a sound button with two separate states. One is a spinning loading icon, started
 * by startLoading and undone by stopLoading. The other is playback of an AnimationDrawable, if
 * that is the current image. Detaching from the window ends both.
 */
package com.quavavo.pztranslate.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.quavavo.pztranslate.R

class SoundImageView : AppCompatImageView {
    /**
     * Captured right after the superclass constructor, so it holds the image set from XML, which
     * stopLoading restores.
     */
    private val defaultDrawable: Drawable? = drawable

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun startLoading() {
        // Disabled while loading so the button cannot be pressed again.
        isEnabled = false
        setImageResource(R.mipmap.icon_sound_loading)
        val animator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f)
                .setDuration(1000)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
        // The animator is kept in the view's tag so that stopLoading can cancel it.
        tag = animator
    }

    fun startAnimation() {
        if (drawable is AnimationDrawable) {
            (drawable as AnimationDrawable).start()
        }
    }

    fun stopLoading() {
        isEnabled = true
        clearAnimation()
        setImageDrawable(defaultDrawable)
        if (tag != null) {
            (tag as Animator).cancel()
        }
        // Cancelling leaves the view at whatever angle it had reached, so rotation is reset to 0.
        rotation = 0.0f
    }

    fun stopAnimation() {
        // Frame 0 is selected before stopping so the idle frame stays visible.
        if (drawable is AnimationDrawable) {
            (drawable as AnimationDrawable).selectDrawable(0)
            (drawable as AnimationDrawable).stop()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
        stopAnimation()
    }
}
