// Stand-in for the retired kotlin-android-extensions synthetic imports:
// `import kotlinx.android.synthetic.main.home_activity.*` keeps compiling,
// one extension property per view id of res/layout/home_activity.xml that the code uses.
package kotlinx.android.synthetic.main.home_activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R

val Activity.rv_home_navigation: RecyclerView get() = findViewById(R.id.rv_home_navigation)
