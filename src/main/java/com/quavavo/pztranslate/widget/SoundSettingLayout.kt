/*
 * Settings panel for speech output with two gender buttons, five speed options and an autoplay
 * switch. Each control reads its starting state from the ConfigHolder singleton and writes changes
 * straight back to it. After a write, the matching update method reads ConfigHolder again and
 * re-marks the selected views, so the selection mirrors the stored value rather than the last
 * click.
 */
package com.quavavo.pztranslate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavavo.pztranslate.R

import unnamed.ConfigHolder

class SoundSettingLayout(
        context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs, 0, 0),
        View.OnClickListener {

    /**
     * Set to true whenever a gender or speed click changes a stored value.
     */
    private var settingChanged = false

    init {
        inflate(context, R.layout.layout_sound_settings, this)
        updateGenderSelection()
        findViewById<BoldTextView>(R.id.btn_female).setOnClickListener(this)
        findViewById<BoldTextView>(R.id.btn_male).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_speed1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_speed2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_speed3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_speed4).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_speed5).setOnClickListener(this)
        updateSpeedSelection()

        // The starting state is applied before the listener is attached, so it does not trigger a
        // write.
        findViewById<Switch>(R.id.checked_audoplay).isChecked = ConfigHolder.getInstance().isAutoPlay()

        findViewById<Switch>(R.id.checked_audoplay).setOnCheckedChangeListener{button: CompoundButton, enabled: Boolean -> setAutoPlayEnabled(button, enabled)}
    }

    /**
     * Stores the switch state immediately; the button parameter is not used.
     */
    fun setAutoPlayEnabled(button: CompoundButton, enabled: Boolean) {
            ConfigHolder.getInstance().setAutoPlay(enabled)
    }

    /**
     * Update selected states for gender buttons.
     */
    fun updateGenderSelection() {
        // 0 marks the female button and 1 the male button, and any other value leaves both
        // unselected.
        val gender = ConfigHolder.getInstance().gender
        findViewById<BoldTextView>(R.id.btn_female).isSelected = gender == 0
        findViewById<BoldTextView>(R.id.btn_male).isSelected = gender == 1
    }

    /**
     * Update selected states for speed buttons.
     */
    fun updateSpeedSelection() {
        // Each speed view carries its speed value as its tag. The view whose tag equals the stored
        // speed is selected, and if none match, none is.
        val speed = ConfigHolder.getInstance().speed
        findViewById<TextView>(R.id.tv_speed1).isSelected = findViewById<TextView>(R.id.tv_speed1).tag == speed
        findViewById<TextView>(R.id.tv_speed2).isSelected = findViewById<TextView>(R.id.tv_speed2).tag == speed
        findViewById<TextView>(R.id.tv_speed3).isSelected = findViewById<TextView>(R.id.tv_speed3).tag == speed
        findViewById<TextView>(R.id.tv_speed4).isSelected = findViewById<TextView>(R.id.tv_speed4).tag == speed
        findViewById<TextView>(R.id.tv_speed5).isSelected = findViewById<TextView>(R.id.tv_speed5).tag == speed
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.btn_male) {
            // Clicking the option that is already selected writes nothing and leaves
            // settingChanged unchanged.
            if (ConfigHolder.getInstance().gender != 1) {
                ConfigHolder.getInstance().setGender(1, false)
                updateGenderSelection()
                settingChanged = true
            }
        } else if (id == R.id.btn_female) {
            if (ConfigHolder.getInstance().gender != 0) {
                ConfigHolder.getInstance().setGender(0, false)
                updateGenderSelection()
                settingChanged = true
            }
        } else if (id == R.id.tv_speed1 || id == R.id.tv_speed2 || id == R.id.tv_speed3 || id == R.id.tv_speed4 || id == R.id.tv_speed5) {
            // Speed views must carry a String tag, or this cast throws.
            val speed = view!!.tag as String
            if (ConfigHolder.getInstance().speed != speed) {
                ConfigHolder.getInstance().setSpeed(speed)
                updateSpeedSelection()
                settingChanged = true
            }
        }
    }

}
