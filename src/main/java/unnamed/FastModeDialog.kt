package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.ui.activity.TakePhotoActivity

/**
 * Offered after a slow whole-photo translation: switches the camera to fast mode on confirm.
 */
class FastModeDialog(private val activity: TakePhotoActivity) : Dialog(activity, R.style.FullScreen_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fast_mode)
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            activity.openFastMode()
            dismiss()
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }
}
