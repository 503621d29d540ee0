// Stand-in for the retired kotlin-android-extensions synthetic views of res/layout/history_activity.xml.
package kotlinx.android.synthetic.main.history_activity

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quavavo.pztranslate.R

val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
