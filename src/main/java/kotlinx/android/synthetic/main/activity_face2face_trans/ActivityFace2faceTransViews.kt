// Stand-in for the retired kotlin-android-extensions synthetic views of res/layout/activity_face2face_trans.xml.
package kotlinx.android.synthetic.main.activity_face2face_trans

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.widget.voice.RecordButton

/**
 * Each property calls findViewById on every read, searching the activity's current content view
 * again each time.
 */
val Activity.btn_exit: View get() = findViewById(R.id.btn_exit)
/**
 * findViewById's type argument comes from the declared property type, so a view of another class
 * in the layout fails with ClassCastException when read.
 */
val Activity.my_list: RecyclerView get() = findViewById(R.id.my_list)
val Activity.other_list: RecyclerView get() = findViewById(R.id.other_list)
/**
 * These four properties return RecordButton, so record callbacks can be set on them without a
 * cast.
 */
val Activity.iv_my_speak: RecordButton get() = findViewById(R.id.iv_my_speak)
val Activity.iv_other_speak: RecordButton get() = findViewById(R.id.iv_other_speak)
val Activity.iv_my_big_speak: RecordButton get() = findViewById(R.id.iv_my_big_speak)
val Activity.iv_other_big_speak: RecordButton get() = findViewById(R.id.iv_other_big_speak)
val Activity.tv_my_lang: TextView get() = findViewById(R.id.tv_my_lang)
val Activity.tv_other_lang: TextView get() = findViewById(R.id.tv_other_lang)
val Activity.tv_big_my_lang: TextView get() = findViewById(R.id.tv_big_my_lang)
val Activity.tv_other_big_lang: TextView get() = findViewById(R.id.tv_other_big_lang)
