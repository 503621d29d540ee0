/*
 * Shows the OCR text lines of a photo next to their translations, both drawn over the image and
 * listed in a RecyclerView, and lets the user copy, share or hear them. The lines come from the
 * intent's "data" extra together with an image "path". When a positive "id" extra is given, they
 * come instead from a stored record, whose JSON and source image are read on an IO coroutine and
 * then applied on the UI thread. Tapping a point on the image selects and scrolls to the matching
 * list row, and the eye toggle hides or shows the original-image frame. Copy and share actions
 * check VIP access first, and speech goes through TtsManager, which is released when the activity
 * is destroyed.
 */
package com.quavavo.pztranslate.ui.activity

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.http.api.AiGenWordApi
import com.quavavo.pztranslate.http.download.FileCallback
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.widget.BoldTextView
import com.quavavo.pztranslate.widget.PhotoResultView
import com.quavavo.pztranslate.widget.SoundImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Response
import java.io.File
import unnamed.AppFileDirs
import unnamed.ClipboardUtils
import unnamed.DatabaseManager
import androidx.core.content.ContextCompat
import unnamed.FileTextWriter
import unnamed.AppFileUtils
import unnamed.JsonUtils
import unnamed.OcrLineConverter
import unnamed.PdfGenerator
import unnamed.PhotoTransResultListAdapter
import unnamed.ShareUtil
import unnamed.ToastUtil
import unnamed.UrlUtils

/**
 * Serves as its own click listener for the bottom buttons and as the adapter's item listener, so
 * the adapter calls back into onPlaySound and onItemSelected.
 */
class PhotoTransResultActivity : AppActivity(), View.OnClickListener, PhotoTransResultListAdapter.OnItemListener {

    /**
     * Stays null until it is filled from the intent or by loadRecord; copy actions then return
     * silently, and shareContent yields an empty string, which blocks sharing.
     */
    internal var mWordsLineBeans: ArrayList<LineWordsOcrBean>? = null
    internal val mPhotoTransResultListAdapter = PhotoTransResultListAdapter(this)

    /**
     * Assigned in initViews before updateOriginalPhotoView first runs, because that method
     * dereferences it with !!.
     */
    private var mPhotoTextView : TextView? = null
    /**
     * Falls back to imageComparaType when the intent has no "busi_type" extra.
     */
    private var mBusiType = HomeDataType.imageComparaType

    private fun initViews() {
        findViewById<PhotoResultView>(R.id.image).setSelectedOnly(true)
        findViewById<PhotoResultView>(R.id.image).setSelectMode(true)
        // The callback ignores its own position argument and reads selectedIndex from the view, so
        // the list selection and scroll follow whatever the image view has marked.
        findViewById<PhotoResultView>(R.id.image).setOnPointClickListener { position, bean ->
            val index = findViewById<PhotoResultView>(R.id.image).selectedIndex
            mPhotoTransResultListAdapter.setSelectedPosition(index);
            findViewById<RecyclerView>(R.id.list).smoothScrollToPosition(index)
        }

        findViewById<RecyclerView>(R.id.list).adapter = mPhotoTransResultListAdapter
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

        val photoTextView = findViewById<TextView>(R.id.toolbar_btn_right)
        mPhotoTextView = photoTextView
        photoTextView.visibility = View.VISIBLE
        // Unselected means the original frame is visible, so the first label update shows the
        // close-original text in color_main.
        photoTextView.isSelected = false
        updateOriginalPhotoView()

        mPhotoTextView?.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_4)
        mPhotoTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this,
            R.drawable.selector_icon_eye), null, null, null)

        // The label is updated before the frame changes; a selected button hides ll_origin and an
        // unselected one shows it again.
        photoTextView.setOnClickListener {
            photoTextView.isSelected = !photoTextView.isSelected
            updateOriginalPhotoView()
            if (photoTextView.isSelected) {
                findViewById<FrameLayout>(R.id.ll_origin).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.ll_origin).visibility = View.VISIBLE
            }

        }
        updateOriginalPhotoView()

        // Compare starts selected, and each click flips it and passes the new state to the
        // adapter.
        findViewById<TextView>(R.id.compare).isSelected = true
        findViewById<TextView>(R.id.compare).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.copy_originaltxt).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.copy_transtxt).setOnClickListener(this)
        findViewById<BoldTextView>(R.id.btn_share_txt).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_share_pdf).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_share_word).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_trans_result
    }

    override fun initView() {
        setTitleBarText("对比翻译")
        mBusiType = intent.getIntExtra("busi_type", HomeDataType.imageComparaType)
        mWordsLineBeans = intent.getParcelableArrayListExtra("data")

        initViews()

        // Only ids above zero load from the database, so the default -1, and also 0, take the
        // branch that uses the path and data extras directly.
        val recordId = intent.getLongExtra("id", -1L)
        if (recordId > 0) {
            loadRecord(recordId)
        } else {
            findViewById<PhotoResultView>(R.id.image).setImageBitmap(
                BitmapFactory.decodeFile(
                    intent.getStringExtra(
                        "path"
                    )
                )
            )
            findViewById<PhotoResultView>(R.id.image).setLines(mWordsLineBeans)
            mPhotoTransResultListAdapter.setData(mWordsLineBeans)
        }


    }

    /**
     * The DAO lookup and the file read run on Dispatchers.IO. The JSON is parsed as a List type
     * and cast to ArrayList. View updates are posted through runOnUiThread because views may only
     * be touched on the main thread. dataPath and srcPath are asserted non-null, so a record
     * missing either throws.
     */
    private fun loadRecord(id: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            val record = DatabaseManager.getInstance().database
                .transRecordDao().getById(id)
            // A record that no longer exists closes the screen instead of showing empty content.
            if(record == null) {
                finish()
            } else {
                val json = FileTextWriter.readText(record.dataPath!!)
                mWordsLineBeans = JsonUtils.fromJson(json, object : TypeToken<List<LineWordsOcrBean>>() {}.type) as ArrayList<LineWordsOcrBean>?
                this@PhotoTransResultActivity.runOnUiThread{
                    findViewById<PhotoResultView>(R.id.image).setImageBitmap(BitmapFactory.decodeFile(record.srcPath!!))
                    findViewById<PhotoResultView>(R.id.image).setLines(mWordsLineBeans)
                    mPhotoTransResultListAdapter.setData(mWordsLineBeans)
                }
            }
        }
    }

    override fun initData() {}

    /**
     * Dispatches on the clicked view's id; every branch except compare returns early when
     * checkVipAccess fails.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.compare) {
            findViewById<TextView>(R.id.compare).isSelected =
                !findViewById<TextView>(R.id.compare).isSelected
            mPhotoTransResultListAdapter.setCompareMode(
                findViewById<TextView>(
                    R.id.compare
                ).isSelected
            )
        } else if (id == R.id.copy_originaltxt) {
            if (!AccountManager.getInstance().checkVipAccess(this)) {
                return
            }
            // The elvis return leaves without copying or toasting when no lines are loaded.
            ClipboardUtils.copy(OcrLineConverter.joinOriginalText(mWordsLineBeans ?: return))
            ToastUtil.show("复制成功")
        } else if (id == R.id.copy_transtxt) {
            if (!AccountManager.getInstance().checkVipAccess(this)) {
                return
            }
            // Copies the text built by joinWithNewlines rather than the source-only join used for
            // the other copy button.
            ClipboardUtils.copy(OcrLineConverter.joinWithNewlines(mWordsLineBeans ?: return))
            ToastUtil.show("复制成功")
        } else if (id == R.id.btn_share_word) {
            if (!AccountManager.getInstance().checkVipAccess(this)) {
                return
            }

            // shareContent is rebuilt on every read, so it is read once into a local and checked
            // for emptiness before use.
            val content_msg = shareContent
            if (TextUtils.isEmpty(content_msg)) {
                ToastUtil.show("没有翻译内容")
                return
            }
            // Naming the file by the current millisecond timestamp keeps repeated exports from
            // overwriting each other.
            val expectFilePath =
                File(AppFileDirs.getDocumentDir(), System.currentTimeMillis().toString() + ".docx")
            // The text is posted to AiGenWordApi. On success, the raw okhttp Response goes to a
            // FileCallback that writes it into expectFilePath and shares the file only after the
            // download completes; a failure at either stage shows a toast.
            EasyHttp.post(this).api(
                AiGenWordApi().apply { setQ(content_msg) }
            )
                .request(object : OnHttpListener<Response> {
                    override fun onHttpSuccess(result: Response) {
                        object : FileCallback(expectFilePath) {
                            override fun onDownloadSuccess(file: File) {
                                ShareUtil.shareFile(this@PhotoTransResultActivity, expectFilePath)
                            }

                            override fun onDownloadFail(throwable: Throwable) {
                                ToastUtil.show("生成文档失败，请稍后重试")
                            }
                        }
                            .handleResponse(result)
                    }

                    override fun onHttpFail(throwable: Throwable?) {
                        ToastUtil.show("生成文档失败，请稍后重新")
                    }

                })
        } else if (id == R.id.btn_share_pdf) {
            if (!AccountManager.getInstance().checkVipAccess(this)) {
                return
            }
            // Builds a PDF from the same text with PdfGenerator on the calling thread, then hands
            // the returned file to the share sheet.
            val content_pdf = shareContent
            if (TextUtils.isEmpty(content_pdf)) {
                ToastUtil.show("没有翻译内容")
                return
            }

            //生成pdf
            val file: File = PdfGenerator.createPdf(this, content_pdf)

            //跳转到分享
            ShareUtil.shareFile(this, file)


        } else if(id == R.id.btn_share_txt) {
            if (!AccountManager.getInstance().checkVipAccess(this)) {
                return
            }
            val str = shareContent
            if (TextUtils.isEmpty(str)) {
                ToastUtil.show("没有翻译内容")
                return
            }
            // Writes the text to a timestamped file and shares that file rather than plain text.
            ShareUtil.shareFile(this, AppFileUtils.writeTextToTimestampedFile(str))
        }
    }


    /**
     * A selected button means the original is hidden, so the label offers to show it in
     * color_main2; otherwise it offers to close it in color_main.
     */
    private fun updateOriginalPhotoView() {
        if (mPhotoTextView?.isSelected == true) {
            mPhotoTextView?.setText("显示原图")
            mPhotoTextView!!.setTextColor(ContextCompat.getColor(this, R.color.color_main2))
        } else {
            mPhotoTextView?.setText("关闭原图")
            mPhotoTextView!!.setTextColor(ContextCompat.getColor(this, R.color.color_main))
        }

    }

    /**
     * Each line becomes its source text, a newline, its translation and a blank line; for lines
     * Hello/Bonjour and Bye/Salut the result is "Hello\nBonjour\n\nBye\nSalut\n\n". A null or
     * empty list gives "".
     */
    private val shareContent: String
        get() {
            val sb = StringBuilder()
            if (mWordsLineBeans != null) for (bean in mWordsLineBeans!!) {
                sb.append(bean.texts).append("\n").append(bean.trans).append("\n\n")
            }
            return sb.toString()
        }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared TTS engine after the base class finishes its teardown.
        TtsManager.getInstance().release()
    }

    /**
     * Selection needs no handling here because the adapter highlights the row itself.
     */
    override fun onItemSelected(lineWordsOcrBean: LineWordsOcrBean, position: Int) {}

    override fun onPlaySound(
        lineWordsOcrBean: LineWordsOcrBean,
        isOriginLang: Boolean,
        type: Int,
        soundView: SoundImageView
    ) {
        // Chooses the source side (texts, fromLang, fromMd5) or the translation side (trans,
        // toLang, toMd5).
        if (isOriginLang) {
            if (TextUtils.isEmpty(lineWordsOcrBean.fromMd5)) {
                // The md5 key is computed only once per bean and stored on it, hashing the text
                // or, if the text is null, the language string.
                lineWordsOcrBean.fromMd5 =
                    UrlUtils.md5(lineWordsOcrBean.texts ?: (lineWordsOcrBean.fromLang.toString() + ""))
            }
            TtsManager.getInstance().speak(this,
                lineWordsOcrBean.fromMd5,
                lineWordsOcrBean.texts ?: "",
                lineWordsOcrBean.fromLang ?: "",
                soundView
            )
        } else {
            // Same caching as the source side, keyed on the translation text or toLang.
            if (TextUtils.isEmpty(lineWordsOcrBean.toMd5)) {
                lineWordsOcrBean.toMd5 =
                    UrlUtils.md5(lineWordsOcrBean.trans ?: (lineWordsOcrBean.toLang.toString() + ""))
            }
            // Null text or language is passed as an empty string so the speak call always receives
            // non-null values.
            TtsManager.getInstance().speak(
                this,
                lineWordsOcrBean.toMd5,
                lineWordsOcrBean.trans ?: "",
                lineWordsOcrBean.toLang ?: "",
                soundView
            )
        }
    }
}
