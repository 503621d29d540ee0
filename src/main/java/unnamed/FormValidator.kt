/*
 * Fields and the target view are set first. start then registers this single watcher on every
 * field and sets the target's enabled state at once, and each later text change recomputes it.
 * Null fields are skipped. With no fields the target is enabled, because all over an empty list is
 * true.
 */
package unnamed

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/**
 * Enables a view only while every bound input field holds text.
 */
class FormValidator private constructor() : TextWatcher {
    private val fields = ArrayList<TextView>()
    private var mainView: View? = null

    fun addField(view: TextView?): FormValidator {
        view?.let { fields.add(it) }
        return this
    }

    fun enableOn(view: View): FormValidator {
        mainView = view
        return this
    }

    fun start(): FormValidator {
        fields.forEach { it.addTextChangedListener(this) }
        update()
        return this
    }

    private fun update() {
        mainView?.isEnabled = fields.all { it.text.isNotEmpty() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        update()
    }

    companion object {
        @JvmStatic
        fun bind(activity: Activity): FormValidator = FormValidator()
    }
}
