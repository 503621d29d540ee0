/*
 * Compound view that inflates a title, a slider, a value label and optional min/max labels,
 * configured from ParamView XML attributes. The slider's progress is mapped linearly onto
 * minValue..maxValue to give mCurValue, which drives the value label and the listener. setValue
 * maps in the other direction. Child views are looked up once and kept in a cache.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavavo.pztranslate.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

class ParamSeekBarView: ConstraintLayout {
    /**
     * Cache of child views by id, filled by findViewCached.
     */
    private val views = mutableMapOf<Int, View>()
    private var suffix = ""
    private var maxValue = 100
    private var stepSize = 1f

    private var mCurValue = 0f
    private val floatFormat = DecimalFormat("#.#")
    private var showDecimal = false
    private var minValue = 0
    private var showMinMax =  false
    private var listener: OnValueChangeListener? = null

    /**
     * Walks only the attributes actually set in XML, so unset ones keep their field defaults.
     * updateLabels runs after each relevant attribute because attribute order is not fixed, and
     * the labels are only written once showMinMax is true.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, 0, 0) {
        inflate(context, R.layout.view_seekbar, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ParamView)
        for (i in 0 until array.indexCount) {
            val index = array.getIndex(i)
            when (index) {
                R.styleable.ParamView_showMinMax -> {
                    showMinMax = array.getBoolean(index,false)
                    (findViewCached(R.id.text_min) as TextView).visibility = if (showMinMax) View.VISIBLE else View.GONE
                    (findViewCached(R.id.text_max) as TextView).visibility = if (showMinMax) View.VISIBLE else View.GONE
                    updateLabels()

                }

                R.styleable.ParamView_maxValue -> {
                    maxValue = array.getInt(index, 100)
                    updateLabels()
                }
                R.styleable.ParamView_minValue -> {
                    minValue = array.getInt(index, 0)
                    updateLabels()
                }

                R.styleable.ParamView_stepSize ->  stepSize = array.getFloat(index,1f)
                R.styleable.ParamView_title -> (findViewCached(R.id.title) as TextView).text = array.getString(index)
                R.styleable.ParamView_suffix -> {
                    suffix = array.getString(index) ?: ""
                    updateLabels()
                }

                R.styleable.ParamView_showDecimal -> {
                    showDecimal = array.getBoolean(index, false)
                    updateLabels()
                }
            }
        }
        array.recycle()
        (findViewCached(R.id.seek_bar) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = updateProgress(progress)
            override fun onStartTrackingTouch(seekBar: SeekBar?)  = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar?)  = updateProgress(seekBar!!.progress)
        })
    }

    fun clearViews() {
        views.clear()
    }

    /**
     * Null results are not cached, so a missing id is looked up again on the next call. clearViews
     * empties the cache.
     */
    fun findViewCached(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    /**
     * Rounds to at most one decimal: 3.14159 formats as "3.1" and parses back to 3.1.
     */
    fun getFloatValue(): Float {
        // parse with the same format so that locales with a decimal comma work
        return floatFormat.parse(floatFormat.format(mCurValue))?.toFloat() ?: mCurValue
    }

    fun getIntValue(): Int {
        // Rounds to the nearest integer, with halves going up: 2.5 gives 3.
        return mCurValue.roundToInt()
    }

    /**
     * Treats progress as a percentage of the range. With min 10, max 50 and progress 25, the value
     * is 0.25 * 40 + 10 = 20, shown as "20" followed by the suffix.
     */
    private fun updateProgress(progress: Int) {
        val range = (maxValue - minValue).toFloat()
        mCurValue = progress / 100f * range + minValue
        (findViewCached(R.id.slide_value) as TextView).text =
            "${if (showDecimal) floatFormat.format(mCurValue) else mCurValue.roundToInt()}$suffix"
        listener?.onValueChanged(getFloatValue())
    }

    fun setOnValueChangeListener(listener: OnValueChangeListener){
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setValue(value: Float) {
        val range = (maxValue - minValue).toFloat()
        val progress = ((value - minValue) / range * 100).toInt()
        (findViewCached(R.id.seek_bar) as SeekBar).progress = progress
    }

    /**
     * Writes nothing while showMinMax is false.
     */
    private fun updateLabels() {
        if (showMinMax){
            (findViewCached(R.id.text_min) as TextView).text = "$minValue$suffix"
            (findViewCached(R.id.text_max) as TextView).text = "$maxValue$suffix"
        }
    }

    /**
     * Receives the rounded value from getFloatValue after each progress update.
     */
    interface OnValueChangeListener {
        fun onValueChanged(newValue: Float)
    }
}
