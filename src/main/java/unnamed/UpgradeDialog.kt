/*
 * Wraps a ConfirmDialog as a single-button update prompt. show() sets cancelability and the close
 * icon from the force flag. The two setters look up the button in the dialog's window on every
 * call, and a missing view makes them do nothing.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.quavavo.pztranslate.R

/**
 * New-version dialog: version name, change notes and one update button that also shows the
 * download progress. A forced update cannot be closed.
 */
class UpgradeDialog(private val activity: Activity, private val versionName: String?, private val feature: String?,
                    private val force: Boolean, private val listener: Listener) {
    private val dialog = ConfirmDialog(activity)

    fun show() {
        // When forced, back and outside taps cannot dismiss the dialog, and the close icon is
        // hidden below, so only the update button is left.
        dialog.setCancelable(!force)
        dialog.showSingleButtonAligned("发现新版本 $versionName", feature, "立即更新", Gravity.START,
            View.OnClickListener { listener.onConfirm() })
        dialog.window?.decorView?.findViewById<View>(R.id.dialog_close)?.visibility = if (force) View.GONE else View.VISIBLE
    }

    /**
     * The update button is disabled and re-enabled by the caller, for example while a download
     * runs. setButtonText writes progress into the same view.
     */
    fun setButtonEnabled(enabled: Boolean) {
        dialog.window?.decorView?.findViewById<TextView>(R.id.btn_one)?.isEnabled = enabled
    }

    fun setButtonText(text: String) {
        dialog.window?.decorView?.findViewById<TextView>(R.id.btn_one)?.text = text
    }

    interface Listener {
        fun onConfirm()
    }
}
