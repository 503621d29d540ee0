/*
 * Builds one reusable confirmation dialog whose content comes from the dialog_confirm layout and
 * whose appearance is chosen per call by the show methods. Each show method calls show() first,
 * which runs onCreate on the first call, so the views exist before the method looks them up and
 * fills in the title, message and buttons. Single-button calls hide the cancel/ok pair and reveal
 * btn_one, while two-button calls write to cancel and ok. The service flag switches the window to
 * an overlay type so it can appear without an activity.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.widget.BoldTextView

/**
 * 通用确认对话框，支持单按钮与双按钮样式
 *
 */
class ConfirmDialog(
    context: Context,
    val service: Boolean = false,
) :
    Dialog(context, R.style.FullScreen_dialog) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)

        // Setting the overlay type here takes effect because onCreate runs inside show(), before
        // the window is added. On current Android versions this type also needs the
        // draw-over-other-apps permission.
        if (service) {
            window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }

        val lp = window!!.attributes
        // The dialog takes 86% of the screen width; for example, 1080 px gives 928.8, which toInt
        // truncates to 928.
        lp.width = (context.resources.displayMetrics.widthPixels * 0.86f).toInt()
        window!!.attributes = lp

        window?.decorView?.findViewById<ImageView>(R.id.dialog_close)
            ?.setOnClickListener { this.dismiss() }
        // LinkMovementMethod lets ClickableSpans in the message respond to taps instead of showing
        // as plain styled text.
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.movementMethod = LinkMovementMethod.getInstance();


    }

    fun showTextWithGravity(
        title: String,
        sequence: CharSequence?,
        gravity: Int,
        btn: String
    ) {
        // The gravity is applied after showSingleButton because its show() call creates the views
        // on first use. Before that, the lookup returns null and ?. quietly skips it.
        showSingleButton(title, sequence, btn)
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.gravity = gravity
    }


    /**
     * The only button dismisses the dialog and does nothing else, so callers get no notice of the
     * tap.
     */
    fun showSingleButton(title: String, content: CharSequence?, btnText: String) {
        this.show()
        window?.decorView?.findViewById<BoldTextView>(R.id.title)?.text = title
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.text = content
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.visibility = View.GONE
        window?.decorView?.findViewById<TextView>(R.id.ok)?.visibility = View.GONE
        window?.decorView?.findViewById<TextView>(R.id.btn_one)?.visibility = View.VISIBLE
        window?.decorView?.findViewById<TextView>(R.id.btn_one)?.text = btnText
        window?.decorView?.findViewById<TextView>(R.id.btn_one)?.setOnClickListener { this.dismiss() }

    }

    fun showSingleButtonAligned(
        title: String,
        sequence: CharSequence?,
        btn: String,
        gravity: Int,
        listener: View.OnClickListener
    ) {
        this.show()
        window?.decorView?.findViewById<BoldTextView>(R.id.title)?.text = title
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.text = sequence
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.visibility = View.GONE
        window?.decorView?.findViewById<TextView>(R.id.ok)?.visibility = View.GONE
        window?.decorView?.findViewById<TextView>(R.id.btn_one)?.visibility = View.VISIBLE
        window?.decorView?.findViewById<TextView>(R.id.btn_one)?.text = btn
        // The caller's listener replaces dismissal, so the dialog stays open unless that listener
        // dismisses it.
        window?.decorView?.findViewById<TextView>(R.id.btn_one)?.setOnClickListener(listener)
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.gravity = gravity
    }


    fun showCenteredSingleButton(
        title: String,
        sequence: CharSequence?,
        btn: String,
        listener: View.OnClickListener
    ) {
        // Same as showSingleButtonAligned, but with the message fixed to centered gravity.
        showSingleButtonAligned(title, sequence, btn, Gravity.CENTER, listener)
    }

    fun showTwoButtonsWithLinks(
        title: String,
        content: CharSequence,
        btnLeft: String,
        btnRight: String,
        rightListener: View.OnClickListener
    ) {
        this.show()
        window?.decorView?.findViewById<BoldTextView>(R.id.title)?.text = title
        // The content is a CharSequence so spans survive, and the movement method is set again
        // next to the text that needs clickable links.
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.movementMethod =
            LinkMovementMethod.getInstance();
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.text = content
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.text = btnLeft
        window?.decorView?.findViewById<TextView>(R.id.ok)?.text = btnRight
        // The left button always dismisses, while the right button runs only rightListener, which
        // must dismiss the dialog itself if it should close.
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.setOnClickListener { dismiss() }
        window?.decorView?.findViewById<TextView>(R.id.ok)?.setOnClickListener(rightListener)

    }


    fun showTwoButtons(
        title: String,
        content: String,
        btnLeft: String,
        btnRight: String,
        rightListener: View.OnClickListener
    ) {
        this.show()
        window?.decorView?.findViewById<BoldTextView>(R.id.title)?.text = title
        // A String message carries no spans, so this variant shows only plain text.
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.text = content
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.text = btnLeft
        window?.decorView?.findViewById<TextView>(R.id.ok)?.text = btnRight
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.setOnClickListener { dismiss() }
        window?.decorView?.findViewById<TextView>(R.id.ok)?.setOnClickListener(rightListener)

    }

    fun showTwoButtonsWithListeners(
        title: String,
        content: String,
        btnLeft: String,
        btnRight: String,
        leftListener: View.OnClickListener,
        rightListener: View.OnClickListener
    ) {
        this.show()
        window?.decorView?.findViewById<BoldTextView>(R.id.title)?.text = title
        window?.decorView?.findViewById<TextView>(R.id.label_name)?.text = content
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.text = btnLeft
        window?.decorView?.findViewById<TextView>(R.id.ok)?.text = btnRight
        // Neither button dismisses here; both listeners decide whether the dialog closes.
        window?.decorView?.findViewById<TextView>(R.id.cancel)?.setOnClickListener(leftListener)
        window?.decorView?.findViewById<TextView>(R.id.ok)?.setOnClickListener(rightListener)

    }

}
