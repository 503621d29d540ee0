/*
 * Runs a face-to-face voice translation screen where each speaker has their own record buttons,
 * tagged "my" or "other". When a recording ends, the tag sets the translation direction, any
 * earlier task is cancelled, and a shared loading dialog is shown. An AudioTransTask is then
 * started with an AudioTransResultCallback. On success the callback adds the result to the top of
 * both lists, switches the layout to list mode and saves the result off the main thread. Leaving
 * the screen reports a change only if at least one result was saved.
 */
package com.quavavo.pztranslate.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.http.model.TransAudioResult
import com.quavavo.pztranslate.manager.AudioTransTask
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.voice.RecordButton
import kotlinx.android.synthetic.main.activity_face2face_trans.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.BaseDialog
import unnamed.ConfigHolder
import unnamed.ConversationAdapter
import unnamed.DatabaseManager
import unnamed.LanguageHelper
import unnamed.WaitDialog
import unnamed.LogUtils
import unnamed.ReportManager
import unnamed.ToastUtil

class Face2FaceTransActivity : AppActivity(), RecordButton.RecordCallback, LanguageHelper.OnLanguageChangedListener {
    private var mAudioTransTask: AudioTransTask? = null
    var mLoadingDialog: BaseDialog? = null
    /**
     * Set by saveResult; onBackPressed checks it to decide between returning RESULT_OK with a
     * HomeDataChangedEvent and a plain back press.
     */
    private var mHasDataChanged = false
    /**
     * -1 means no record row exists yet; after the first save it holds that row's id, which
     * becomes taskId for every conversation row of this session.
     */
    private var mTaskId: Long = -1

    /**
     * Each result is prepended to both adapters, so the two lists always hold the same items and
     * only the first constructor argument differs.
     */
    val mMyListAdapter = ConversationAdapter(0, this)
    val mOtherListAdapter = ConversationAdapter(1, this)
    private var mLanguageHelper: LanguageHelper? = null


    /**
     * Holds the language pair and the button that was pressed; that button's tag tells onSuccess
     * which speaker the result belongs to.
     */
    class AudioTransResultCallback(private val fromLang: String,
                                   private val toLang: String,
                                   private val view: View,
                                   private val activity: Face2FaceTransActivity):
        AudioTransTask.Callback {

        override fun onError(message: String) {
            ToastUtil.show(message)
            activity.mLoadingDialog?.dismiss()
        }

        override fun onSuccess(audioResult: TransAudioResult) {
            audioResult.langFrom = fromLang
            audioResult.langTo = toLang
            // 0 marks the "my" speaker and 1 the other, so a tag of "my" gives 0.
            val isFromMy = if (view.tag as String == TAG_MY) 0 else 1
            val result = audioResult.toDbConversation(isFromMy)
            result.tag = view.tag as String
            // Auto-play is flagged only when the global setting is on and the result's toSpeak
            // equals 1.
            result.isNeedPlay = ConfigHolder.getInstance().isAutoPlay() && (result.toSpeak == 1)

            // New items go to position 0, which is why scrollToTop follows.
            activity.mMyListAdapter.prependItem(result)
            activity.mOtherListAdapter.prependItem(result)
            activity.mLoadingDialog?.dismiss()

            activity.scrollToTop()
            // By the time showList runs, the prepend has made itemCount at least 1, so the lists
            // replace the big buttons.
            activity.saveResult(audioResult, result)
            activity.showList()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face2face_trans
    }

    override fun initView() {
        btn_exit.setOnClickListener { onBackPressed() }
        my_list.adapter = mMyListAdapter
        my_list.layoutManager = LinearLayoutManager(this)
        other_list.adapter = mOtherListAdapter
        other_list.layoutManager = LinearLayoutManager(this)


        val view = findViewById<View>(R.id.cl_root)
        mLanguageHelper = LanguageHelper(this, view, TranslateFactory.TYPE_REALVOICE, this)

        iv_other_speak.setRecordCallback(this)
        // Only the other speaker's buttons turn on auto-send; the "my" buttons leave it unset.
        iv_other_speak.setAutoSend(true)
        iv_other_speak.tag = TAG_OTHER
        iv_my_speak.setRecordCallback(this)
        iv_my_speak.tag = TAG_MY

        iv_other_big_speak.setRecordCallback(this)
        iv_other_big_speak.setAutoSend(true)
        iv_other_big_speak.tag = TAG_OTHER
        iv_my_big_speak.setRecordCallback(this)
        iv_my_big_speak.tag = TAG_MY

        // Fills the prompt labels once at startup; it needs mLanguageHelper, which is assigned
        // above.
        onLanguageChanged()
    }

    override fun onBackPressed() {
        // Set only after saveResult has run at least once in this session.
        if (mHasDataChanged) {
             setResult(RESULT_OK)

            EventBus.getDefault().post(HomeDataChangedEvent())
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun initData() {
    }

    override fun onRequestPermission() {
        val hint = getString(R.string.permisson_audio)
        requestRecordAudioPermission("开始语音对话", hint)
    }

    override fun onReportStart() {
         ReportManager.getInstance().report(TranslateFactory.TYPE_CONVERSATION)
    }

    override fun onFinishedRecord(view: View, path: String?, durationInSeconds: Int) {
        LogUtils.info("onFinishedRecord=$path")
        val fromLang: String
        val toLang: String
        // The "my" speaker translates from→to and the other speaker the reverse: with langFrom
        // "en" and langTo "zh", an "other" recording goes zh→en.
        if (view.tag == TAG_MY) {
            fromLang = mLanguageHelper!!.langFrom
            toLang = mLanguageHelper!!.langTo
        } else {
            fromLang = mLanguageHelper!!.langTo
            toLang = mLanguageHelper!!.langFrom
        }

        // Cancels the previous task and drops it, so this field holds at most one task.
        mAudioTransTask?.cancel()
        mAudioTransTask = null

        // The dialog is built the first time it is needed and reused for later recordings.
        if (null == mLoadingDialog) {
            mLoadingDialog = WaitDialog.Builder(this)
                .setMessage("翻译中")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create()
        }

        // 对面一方说话时，对话框旋转180度朝向对方
        mLoadingDialog?.window?.decorView?.rotation = if (view.tag == TAG_MY) 0F else 180F
        mLoadingDialog?.show()

        mAudioTransTask = AudioTransTask(TranslateFactory.TYPE_REALVOICE, AudioTransResultCallback(fromLang, toLang, view, this))
        // path!! throws if the record button reports a null path.
        mAudioTransTask?.requestTranslation(this, path!!, fromLang, toLang, durationInSeconds)
    }

    override fun onLanguageChanged() {
        // The other speaker's prompt uses langTo and the "my" prompt uses langFrom, matching the
        // directions set in onFinishedRecord.
        val otherLang = TranslateFactory.getHoldToTalkPrompt(mLanguageHelper!!.langTo)
        val myLang = TranslateFactory.getHoldToTalkPrompt(mLanguageHelper!!.langFrom)
        tv_other_lang.text = otherLang
        tv_my_lang.text = myLang
        tv_other_big_lang.text = otherLang
        tv_big_my_lang.text = myLang
    }

    fun scrollToTop() {
        other_list.scrollToPosition(0)
        my_list.scrollToPosition(0)
    }

    /**
     * With no items, the small buttons and both lists are hidden and only the big buttons are
     * shown; once any item exists, the layout flips.
     */
    fun showList() {
        if (mMyListAdapter.itemCount > 0) {
            iv_my_speak.visibility = View.VISIBLE
            iv_other_speak.visibility = View.VISIBLE
            my_list.visibility = View.VISIBLE
            other_list.visibility = View.VISIBLE
            iv_other_big_speak.visibility = View.GONE
            iv_my_big_speak.visibility = View.GONE
        } else {
            iv_my_speak.visibility = View.GONE
            iv_other_speak.visibility = View.GONE
            my_list.visibility = View.GONE
            other_list.visibility = View.GONE
            iv_other_big_speak.visibility = View.VISIBLE
            iv_my_big_speak.visibility = View.VISIBLE
        }
    }

    /**
     * Closes the dialog, cancels any task in flight and releases the shared TTS instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog?.dismiss()
        mAudioTransTask?.cancel()
        TtsManager.getInstance().release()
    }

    companion object {

         const val TAG_MY = "my"
         const val TAG_OTHER = "other"

    }

    fun saveResult(audioResult: TransAudioResult, result: DBZConversationJTrans) {
        mHasDataChanged = true
         // Runs in GlobalScope on the IO dispatcher, so the writes are not bound to the activity's
         // lifetime; mTaskId is read and written on this background thread.
         GlobalScope.launch(Dispatchers.IO) {
             // The first result of the session creates the record row, using the speaker and pair
             // of that first result.
             if (mTaskId == -1L) {
                 // 第一条数据 需要保存 当前一组翻译的内容
                 val isMy = if (result.tag == TAG_MY) 0 else 1
                 val taskBean = audioResult.toDbTransRecord(isMy, HomeDataType.face2FaceType)
                 taskBean.createTime = System.currentTimeMillis()
                 // Throws if the record built from the result has a null langFrom or langTo.
                 taskBean.shortForm = TranslateFactory.getLanguageName(TranslateFactory.TYPE_REALVOICE, taskBean.langFrom!!)
                 taskBean.shortTo = TranslateFactory.getLanguageName(TranslateFactory.TYPE_REALVOICE, taskBean.langTo!!)

                 mTaskId = DatabaseManager.getInstance().database.transRecordDao().insert(taskBean)
             }
             result.createTime = System.currentTimeMillis()
             //同一组翻译任务 taskid相等
             result.taskId = mTaskId
             // Stores the inserted row id back on the same object that the adapters hold.
             result.id = DatabaseManager.getInstance().database.conversationDao().insert(result)
         }
    }

}
