/*
 * Checks the vocabulary book end to end. A word collected in WordDetailDialog is written to the
 * dict table, then appears as a row in a newly built DictListActivity with its phonetic, and that
 * row's delete button removes the word from the database. Room reads run on a separate thread
 * through TextJobs.io. Each wait runs the main looper in up to 500 rounds until its condition
 * holds, and fails with "timed out" otherwise.
 */
package com.quavavo.pztranslate.text

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.entity.DBDictRecord
import com.quavavo.pztranslate.http.model.DictBean
import com.quavavo.pztranslate.ui.activity.DictListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.DatabaseManager
import unnamed.WordDetailDialog

@RunWith(RobolectricTestRunner::class)
class DictListActivityTest {
    /**
     * Returns null when no record for the word exists.
     */
    private fun find(word: String): DBDictRecord? = TextJobs.io { DatabaseManager.getInstance().database.dictDao().findByWord(word) }

    @Test
    fun aCollectedWordShowsInTheBookAndIsDeleted() {
        val dict = DictBean.Dict().apply { word = "morning"; phonetic = "ˈmɔːnɪŋ"; translation = "早上"; tags = listOf("en-zh") }
        // This activity only hosts the dialog's window; the list is checked on a second instance.
        val host = Robolectric.buildActivity(DictListActivity::class.java).setup().get()
        val dialog = WordDetailDialog(host, dict)
        dialog.show()
        dialog.findViewById<View>(R.id.ll_collect).performClick()
        TextJobs.waitFor { find("morning") != null }

        // Built after the insert so that its first load already contains the word.
        val a = Robolectric.buildActivity(DictListActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.list)
        TextJobs.waitFor { list.childCount > 0 }
        // first throws if no laid-out row shows the word, which fails the test.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_word).text == "morning" }
        assertEquals("ˈmɔːnɪŋ", row.findViewById<TextView>(R.id.tv_yb_en).text.toString())
        row.findViewById<View>(R.id.del).performClick()
        TextJobs.waitFor { find("morning") == null }
        assertNull(find("morning"))
    }
}
