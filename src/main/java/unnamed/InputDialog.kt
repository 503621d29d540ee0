/*
 * The Builder collects a title, the initial content and a listener. show then creates the dialog,
 * fills its views, wires both buttons and displays it. Each button dismisses the dialog before
 * notifying the optional listener, and confirm passes the field text, which may be empty.
 */
package unnamed

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.quavavo.pztranslate.R

/**
 * One-line text input with cancel and confirm; confirm hands the entered text to the listener.
 */
class InputDialog private constructor(activity: Activity) : BaseDialog(activity, R.style.FullScreen_dialog) {

    init {
        // Set in init so the views exist before Builder.show looks them up.
        setContentView(R.layout.input_dialog)
    }

    class Builder(private val activity: Activity) {
        private var title: String? = null
        private var content: CharSequence? = null
        var listener: OnListener? = null

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun setContent(content: CharSequence?): Builder = apply { this.content = content }

        fun show(): BaseDialog {
            val dialog = InputDialog(activity)
            // The layout must contain et_input, tv_title, cancel and ok; if any is missing, the !!
            // throws NullPointerException.
            val input = dialog.findViewById<EditText>(R.id.et_input)!!
            dialog.findViewById<TextView>(R.id.tv_title)!!.text = title
            input.setText(content)
            dialog.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
                dialog.dismiss()
                listener?.onCancel(dialog)
            }
            dialog.findViewById<TextView>(R.id.ok)!!.setOnClickListener {
                dialog.dismiss()
                listener?.onConfirm(dialog, input.text.toString())
            }
            dialog.show()
            return dialog
        }
    }

    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, content: String)
        fun onCancel(dialog: BaseDialog?)
    }
}
