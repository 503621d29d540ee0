/*
 * Shows a saved photo-translation record as an image with tappable word boxes, and looks up a
 * tapped word in a dictionary. loadRecord runs on an IO coroutine: it fetches the DBTransRecord by
 * the intent's id, reads the OCR JSON at its dataPath, parses it into LineWordsOcrBean lines and
 * splits them into words with OcrLineConverter. It then switches to the UI thread so showRecord
 * can draw the photo and the word boxes. A tap calls showWord, which requires login, posts a
 * DictApi query and opens WordDetailDialog with the result.
 */
package com.quavavo.pztranslate.ui.activity

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.http.api.DictApi
import com.quavavo.pztranslate.http.model.DictBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.widget.PhotoResultView
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.DatabaseManager
import unnamed.FileTextWriter
import unnamed.JsonUtils
import unnamed.OcrLineConverter
import unnamed.ToastUtil
import unnamed.WordDetailDialog

class WordResultActivity : AppActivity(), View.OnClickListener {
    /**
     * Written by loadRecord on the IO thread and read by showRecord with !! after the UI-thread
     * hop, so showRecord must not run before loading.
     */
    private var mDBTransRecord: DBTransRecord? = null
    private var mWordsLineBeans: List<LineWordsOcrBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_word_result
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun initView() {
        initViews()
        // An intent without an "id" extra passes -1, which goes to getById like any other id.
        loadRecord(getIntent().getLongExtra("id", -1))
        setOnClickListener(findViewById<ImageView>(R.id.btn_close))
    }

    private fun initViews() {
        findViewById<PhotoResultView>(R.id.image).setSelectedOnly(true)
        findViewById<PhotoResultView>(R.id.image).setSelectMode(true)
        // Every tap on a word box starts a dictionary lookup for that box's bean.
        findViewById<PhotoResultView>(R.id.image).setOnPointClickListener { index, lineBean ->
            showWord(index, lineBean)
        }
    }

    override fun initData() {
    }

    private fun loadRecord(id: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            mDBTransRecord = DatabaseManager.getInstance().database.transRecordDao().getById(id)
            if (mDBTransRecord == null) {
                // 记录不存在
                finish()
            } else {
                // Both the record and its dataPath are asserted non-null; the file holds the
                // serialized OCR lines.
                val json = FileTextWriter.readText(mDBTransRecord!!.dataPath!!)
                //转换成OCR结果
                val type: Type = object : TypeToken<List<LineWordsOcrBean?>?>() {
                }.getType()
                val lines: List<LineWordsOcrBean> = JsonUtils.fromJson<List<LineWordsOcrBean>>(json, type)
                // Stored before the UI hop, so showRecord hands PhotoResultView the word-level
                // beans rather than the raw lines.
                mWordsLineBeans = OcrLineConverter.extractWords(lines)
                //更新结果
                runOnUiThread(Runnable { showRecord(this@WordResultActivity) }) //记住不要在后台线程子更新UI
            }
        }
    }
    private fun showRecord(activity: WordResultActivity) {
        // The photo from srcPath is drawn first, then the word boxes are laid over it.
        findViewById<PhotoResultView>(R.id.image).setImageBitmap(BitmapFactory.decodeFile(mDBTransRecord!!.srcPath!!))
        findViewById<PhotoResultView>(R.id.image).setLines(activity.mWordsLineBeans)
    }
    private var mCurLineBean: LineWordsOcrBean? = null
    private fun showWord(index: Int, lineBean: LineWordsOcrBean) {
        // Set before the login check, so it changes even when the lookup stops there.
        mCurLineBean = lineBean
        // When requireLoginContext returns false, no request is sent.
        if (!AccountManager.getInstance().requireLoginContext(this)) {
            return
        }
        EasyHttp.post(this)
            .api(DictApi().apply { setQ(mCurLineBean!!.texts)
                setType(21)
            })
            .request(object : OnHttpListener<DictBean> {
                override fun onHttpSuccess(result: DictBean) {
                    // Only the dict part of the response reaches the dialog.
                    showDetail(result.dict)
                }

                override fun onHttpFail(e: Throwable?) {
                    // Falls back to a fixed message when the error carries none.
                    ToastUtil.show(e?.message?:"取词失败，请重试")
                }
            })
    }
    private fun showDetail(result: DictBean.Dict){
        WordDetailDialog(this,result).show()
    }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_close -> {
                finish()
            }
        }
    }
}
