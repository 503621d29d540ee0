/*
 * Shows a dialog with one dictionary entry's word, phonetic, translation, word forms and tags, and
 * lets the user save the word or hear it spoken. On creation the layout is filled from the entry,
 * and a background lookup loads any saved record into collectedRecord. The collect icon is then
 * redrawn on the main thread. Clicks go through onClick, which writes collectedRecord before
 * redrawing that same icon.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.database.entity.DBDictRecord
import com.quavavo.pztranslate.http.model.DictBean
import com.quavavo.pztranslate.manager.WordManager
import com.quavavo.pztranslate.widget.BoldTextView
import com.quavavo.pztranslate.widget.SoundImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordDetailDialog(
    private val activity: AppActivity,
    private val dict: DictBean.Dict,
) : Dialog(activity, R.style.FullScreen_dialog),
    View.OnClickListener {

    /**
     * Non-null means the word is saved; it is written on IO threads and read on the main thread by
     * updateCollectIcon and onClick.
     */
    private var collectedRecord: DBDictRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_word_detail)
        // The dialog width becomes 86% of the screen width; for example, a 1080 px screen gives
        // 928.8, truncated to 928 px.
        window!!.attributes.width = (context.resources.displayMetrics.widthPixels * 0.86f).toInt()
        // Reassigning the attributes object makes the window apply the changed width, since
        // editing the field alone does not push it to the window.
        window!!.attributes = window!!.attributes
        // Null or empty tags hide the whole tag row instead of showing an empty list.
        if (!dict.getTags().isNullOrEmpty()) {
            val recyclerView = findViewById<RecyclerView>(R.id.tags)
            // Flexbox wraps the tags left to right onto new rows, centering them vertically within
            // each row.
            recyclerView.layoutManager = FlexboxLayoutManager(activity).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.CENTER
            }
            recyclerView.adapter = TagAdapter(dict.getTags())
        } else {
            findViewById<LinearLayout>(R.id.ll_tags).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this);
        findViewById<LinearLayout>(R.id.ll_yb_en).setOnClickListener(this);

        findViewById<BoldTextView>(R.id.tv_word).text = dict.word
        findViewById<TextView>(R.id.tv_yb_en).text = dict.phonetic
        findViewById<TextView>(R.id.tv_detail).text = dict.translation
        // When exchange is null or empty, the exchange text and its label are hidden together.
        if (TextUtils.isEmpty(dict.exchange)) {
            findViewById<TextView>(R.id.tv_exchange).visibility = View.GONE
            findViewById<TextView>(R.id.tv_exchange_label).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_exchange).text = dict.getExchange()
        }
        // Look up whether the word is already in the vocabulary book
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher because it queries the database; a null result leaves the
            // word marked as not collected.
            collectedRecord = DatabaseManager.getInstance().database.dictDao().findByWord(dict.getWord())
            // Views may only be touched on the main thread, so the icon update switches back here.
            withContext(Dispatchers.Main) {
                updateCollectIcon()
            }
        }

    }

    private fun updateCollectIcon() {
        findViewById<ImageView>(R.id.iv_collect).setImageResource(if (collectedRecord == null) R.drawable.ic_collect else R.drawable.ic_collected);
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_collect -> {
                // Only saving is handled; a tap when a record already exists does nothing.
                if (collectedRecord == null) {
                    // Save the word to the vocabulary book
                    GlobalScope.launch(Dispatchers.IO) {
                        // Assigned before the insert, so collectedRecord is non-null from this
                        // point on, even while the row is still being written.
                        collectedRecord = dict.toDbRecord()
                        collectedRecord?.let {
                            val dictDao = DatabaseManager.getInstance().database.dictDao()
                            val id = dictDao.insert(it)
                            // Copies the id returned by insert into the record the dialog keeps.
                            it.id = id
                        }
                        withContext(Dispatchers.Main){
                            ToastUtil.show("收藏成功，请在生词本中查看")
                            updateCollectIcon();
                        }
                    }
                }
            }

            R.id.ll_yb_en -> {
                // Speaks the word in English and hands the sound icon view to the speak call.
                WordManager.getInstance().speak(activity, dict.word, "en", findViewById<SoundImageView>(R.id.iv_yb_en))
            }
        }
    }
}
