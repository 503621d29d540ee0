// Stand-in for the retired kotlin-android-extensions synthetic views of res/layout/activity_text_trans.xml.
package kotlinx.android.synthetic.main.activity_text_trans

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.widget.SoundImageView

/**
 * Each read repeats findViewById on the activity's window, so these are valid only after
 * setContentView with activity_text_trans. A property read inside a loop repeats the lookup every
 * time.
 */
val Activity.text_from: EditText get() = findViewById(R.id.text_from)
val Activity.tv_from: TextView get() = findViewById(R.id.tv_from)
val Activity.tv_to: TextView get() = findViewById(R.id.tv_to)
val Activity.hot_trans: TextView get() = findViewById(R.id.hot_trans)
/**
 * The property name must match the layout id R.id.tv_delect_text exactly, so renaming one means
 * renaming the other.
 */
val Activity.tv_delect_text: TextView get() = findViewById(R.id.tv_delect_text)
val Activity.text_trans: TextView get() = findViewById(R.id.text_trans)
val Activity.tv_result_lang_form: TextView get() = findViewById(R.id.tv_result_lang_form)
val Activity.tv_result_lang_to: TextView get() = findViewById(R.id.tv_result_lang_to)
val Activity.btn_clear: View get() = findViewById(R.id.btn_clear)
val Activity.btn_trans: View get() = findViewById(R.id.btn_trans)
val Activity.btn_back_trans: View get() = findViewById(R.id.btn_back_trans)
val Activity.copy_from: View get() = findViewById(R.id.copy_from)
val Activity.copy_to: View get() = findViewById(R.id.copy_to)
val Activity.btn_paste: View get() = findViewById(R.id.btn_paste)
val Activity.ll_hottrans: View get() = findViewById(R.id.ll_hottrans)
val Activity.ll_detect: View get() = findViewById(R.id.ll_detect)
val Activity.cl_input: View get() = findViewById(R.id.cl_input)
val Activity.cl_result_form: View get() = findViewById(R.id.cl_result_form)
/**
 * playsound_from and playsound_to require the layout's views to be SoundImageView or a subclass;
 * otherwise the read throws ClassCastException.
 */
val Activity.playsound_from: SoundImageView get() = findViewById(R.id.playsound_from)
val Activity.playsound_to: SoundImageView get() = findViewById(R.id.playsound_to)
val Activity.trans_progress_bar: ProgressBar get() = findViewById(R.id.trans_progress_bar)
