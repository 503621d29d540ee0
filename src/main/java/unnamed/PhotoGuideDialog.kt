package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.quavavo.pztranslate.R

/**
 * First-use guide of the whole-photo tab: how to frame the text; closed by its button.
 */
class PhotoGuideDialog(activity: Activity) : Dialog(activity, R.style.FullScreen_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo_guide)
        findViewById<View>(R.id.btn_confirm).setOnClickListener { dismiss() }
    }
}
