// Stand-in for the retired kotlin-android-extensions synthetic views of res/layout/face2face_record_activity.xml.
package kotlinx.android.synthetic.main.face2face_record_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R

/**
 * Each read looks the id up again in the activity's window, so these work only after the activity
 * sets face2face_record_activity as its content.
 */
val Activity.btn_go: View get() = findViewById(R.id.btn_go)
val Activity.chat_list: RecyclerView get() = findViewById(R.id.chat_list)
val Activity.tv_lang: TextView get() = findViewById(R.id.tv_lang)
