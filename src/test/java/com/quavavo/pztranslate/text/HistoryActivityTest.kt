/*
 * Covers the history screen. The first test lists a stored text record and opens it in
 * TextTransActivity. The second swaps out the database singletons so that HistoryActivity goes
 * through its whole lifecycle while its first query is still pending, and watches for uncaught
 * exceptions. The third clears all records through the confirm dialog. Records are written and
 * read through TextJobs.io on a worker thread, and waitFor runs the main looper until the list or
 * the empty view updates.
 */
package com.quavavo.pztranslate.text

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.AppDatabase
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.http.model.TransTextResult
import com.quavavo.pztranslate.ui.activity.HistoryActivity
import com.quavavo.pztranslate.ui.activity.TextTransActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DatabaseManager

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    /**
     * A getter rather than a stored value, so each use reads the current DatabaseManager instance,
     * including after the second test replaces it.
     */
    private val dao get() = DatabaseManager.getInstance().database.transRecordDao()

    @Test
    fun listsATextRecordAndReopensItInTheTextScreen() {
        val record = TransTextResult().apply {
            originalText = "thank you"; result = "谢谢你"; langFrom = "en"; langTo = "zh-CHS"; isToSpeak = true
        }.toDbTransRecord()
        // The record gets the current time before it is inserted.
        record.createTime = System.currentTimeMillis()
        TextJobs.io { dao.insert(record) }
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.list)
        TextJobs.waitFor { list.childCount > 0 }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_original).text == "thank you" }
        row.performClick()
        // nextStartedActivity takes the intent that the row click started.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(TextTransActivity::class.java.name, next.component!!.className)
        // The record travels as a parcelable under "data", so the result text has to come through
        // intact.
        assertEquals("谢谢你", next.getParcelableExtra<DBTransRecord>("data")!!.result)
    }

    @Test
    fun leavingBeforeTheListHasLoadedIsQuiet() {
        var crash: Throwable? = null
        // The default handler is kept so it can be put back; in between, any crash on a background
        // thread is recorded instead of being lost.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // a database that is still to be opened keeps the first page's query busy while the user leaves
        val singletons = listOf(AppDatabase::class.java, DatabaseManager::class.java)
            .map { owner -> owner.declaredFields.first { it.name == "INSTANCE" || it.name == "instance" }.apply { isAccessible = true } }
        // The live instances are saved so that later tests in this process get the same database
        // back in finally.
        val kept = singletons.map { it.get(null) }
        // With both fields null, the next getInstance call has to build and open a new database.
        singletons.forEach { it.set(null, null) }
        try {
            // The activity is created, resumed and destroyed at once, before its first page can
            // load.
            Robolectric.buildActivity(HistoryActivity::class.java).setup().pause().stop().destroy()
            // the new database has its two welcome rows once it is set up
            TextJobs.waitFor { TextJobs.io { dao.getAllRecords() }.size == 2 }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
            singletons.forEachIndexed { i, field -> field.set(null, kept[i]) }
        }
        // Checked only after the handler and the singletons are restored, so a failure here leaves
        // later tests intact.
        assertNull(crash)
    }

    @Test
    fun clearAllEmptiesTheHistory() {
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // Any View will do as the argument; the tap opens the clear-all confirmation.
        a.onRightClick(View(a))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        // Once the history is cleared the empty view becomes visible, and the table must then hold
        // no rows.
        TextJobs.waitFor { a.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        assertEquals(0, TextJobs.io { dao.getAllRecords().size })
    }
}
