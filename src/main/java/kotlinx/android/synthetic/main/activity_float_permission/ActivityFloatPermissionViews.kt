// Stand-in for the retired kotlin-android-extensions synthetic views of res/layout/activity_float_permission.xml.
package kotlinx.android.synthetic.main.activity_float_permission

import android.app.Activity
import android.view.View
import com.quavavo.pztranslate.R

val Activity.btn_ok: View get() = findViewById(R.id.btn_ok)
val Activity.fl_root: View get() = findViewById(R.id.fl_root)
