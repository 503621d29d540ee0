// Stand-in for the retired kotlin-android-extensions synthetic imports of
// res/layout/activity_photo_paragraph_result.xml: one property per view id.
package kotlinx.android.synthetic.main.activity_photo_paragraph_result

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.widget.PhotoResultView
import com.quavavo.pztranslate.widget.slidinguppanel.SlidingUpPanelLayout

/**
 * Each property runs findViewById on every read and caches nothing. It searches the activity's
 * window, so it works only after setContentView with activity_photo_paragraph_result. A missing id
 * makes the non-null getter throw NullPointerException, and a view of another class throws
 * ClassCastException.
 */
val Activity.cl_result: SlidingUpPanelLayout get() = findViewById(R.id.cl_result)
val Activity.image: PhotoResultView get() = findViewById(R.id.image)
val Activity.btn_copy: View get() = findViewById(R.id.btn_copy)
val Activity.btn_speed: View get() = findViewById(R.id.btn_speed)
val Activity.btn_last: View get() = findViewById(R.id.btn_last)
val Activity.btn_next: View get() = findViewById(R.id.btn_next)
val Activity.btn_close: View get() = findViewById(R.id.btn_close)
val Activity.iv_settings: View get() = findViewById(R.id.iv_settings)
val Activity.btn_handle: View get() = findViewById(R.id.btn_handle)
val Activity.btn_tips: View get() = findViewById(R.id.btn_tips)
val Activity.cl_trans_content: View get() = findViewById(R.id.cl_trans_content)
/**
 * Typed ImageView, unlike the other buttons, so the layout's btn_play must be an ImageView or a
 * subclass.
 */
val Activity.btn_play: ImageView get() = findViewById(R.id.btn_play)
val Activity.iv_wave_result: View get() = findViewById(R.id.iv_wave_result)
val Activity.iv_wave_origin: View get() = findViewById(R.id.iv_wave_origin)
val Activity.tb_lang_form: TextView get() = findViewById(R.id.tb_lang_form)
val Activity.tb_lang_to: TextView get() = findViewById(R.id.tb_lang_to)
val Activity.tv_original: TextView get() = findViewById(R.id.tv_original)
/**
 * This tv_result shares its name with View.tv_result for item_conversation; the import decides
 * which applies.
 */
val Activity.tv_result: TextView get() = findViewById(R.id.tv_result)
val Activity.tts_progress_bar: ProgressBar get() = findViewById(R.id.tts_progress_bar)
