/*
 * Builds four tabs from two parallel arrays: the position picks the record type for a new
 * HistoryListFragment and the matching title. -1 is the type for the 全部 tab. Both arrays must stay
 * the same length, because getCount reads only types.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.ui.fragment.HistoryListFragment

/** The history tabs: all records, then text, photo and conversation records. */
class HistoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val types = intArrayOf(-1, HomeDataType.textType, HomeDataType.imageOriginType, HomeDataType.conversationType)
    private val titles = arrayOf("全部", "文本", "拍照", "对话")

    override fun getCount(): Int = types.size

    override fun getItem(position: Int): Fragment = HistoryListFragment.newInstance(types[position])

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
