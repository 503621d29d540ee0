// Stand-in for the retired kotlin-android-extensions synthetic views of res/layout/item_conversation.xml.
package kotlinx.android.synthetic.main.item_conversation.view

import android.view.View
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.widget.SoundImageView

/**
 * These extend View, not Activity: findViewById searches the receiver's own subtree, so read them
 * on an inflated item_conversation root such as a view holder's item view. Each read repeats the
 * search. This iv_wave_result is a SoundImageView, while the Activity one for photo results is a
 * plain View.
 */
val View.iv_wave_result: SoundImageView get() = findViewById(R.id.iv_wave_result)
val View.iv_received_wave_result: SoundImageView get() = findViewById(R.id.iv_received_wave_result)
val View.ll_send: View get() = findViewById(R.id.ll_send)
val View.ll_received: View get() = findViewById(R.id.ll_received)
val View.iv_wave_org: View get() = findViewById(R.id.iv_wave_org)
val View.iv_received_wave_org: View get() = findViewById(R.id.iv_received_wave_org)
val View.receive_result: View get() = findViewById(R.id.receive_result)
val View.receive_line: View get() = findViewById(R.id.receive_line)
val View.tv_org: TextView get() = findViewById(R.id.tv_org)
val View.tv_result: TextView get() = findViewById(R.id.tv_result)
val View.tv_received_org: TextView get() = findViewById(R.id.tv_received_org)
val View.tv_received_result: TextView get() = findViewById(R.id.tv_received_result)
