/*
 * Runs a two-person voice conversation screen: two record buttons, tagged TAG_MY and TAG_OTHER,
 * send recorded speech to AudioTransTask in opposite language directions, and each result is
 * appended to the list and saved. Saved messages belong to the conversation whose id is held in
 * mTaskId. When a new conversation saves its first message, it inserts a DBTransRecord, and that
 * record's id becomes mTaskId for later messages. History is read from the database one page of
 * LIMIT rows at a time, and older pages are prepended when the list reaches its top. A
 * HomeDataChangedEvent is posted on destroy if any result was saved.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.http.model.TransAudioResult
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.AudioTransTask
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.voice.RecordButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseDialog
import unnamed.ClickAction
import unnamed.ConfigHolder
import unnamed.ConfirmDialog
import unnamed.ConversationAdapter
import unnamed.DatabaseManager
import unnamed.LanguageHelper
import unnamed.ReportManager
import unnamed.ScreenUtil
import unnamed.ToastUtil
import unnamed.WaitDialog
import org.greenrobot.eventbus.EventBus

/**
 * 功能：双人会话
 */
class ConversationActivity : AppActivity(), ClickAction, LanguageHelper.OnLanguageChangedListener, RecordButton.RecordCallback {
    companion object {
        const val TAG_MY = "my"
        const val TAG_OTHER = "other"

        /**
         * Page size for history reads; a page shorter than this marks the history as fully loaded.
         */
        const val LIMIT = 10
    }

    private var mLanguageHelper: LanguageHelper? = null
    private var mAudioTransTask: AudioTransTask? = null
    /**
     * Set once a short page arrives, which stops all further paging until reloadData resets it.
     */
    private var mLoadDatabaseCompleted = false
    /**
     * True while a page read is in flight, so repeated scroll callbacks cannot start overlapping
     * reads.
     */
    private var mIsLoadDatabase = false
    private val mMyListAdapter = ConversationAdapter(3, this)
    /**
     * Id of the oldest loaded row, used as the cursor for the next page; -1 means nothing is
     * loaded yet.
     */
    private var mStartId: Long = -1
    private var mLoadingDialog: BaseDialog? = null

    /**
     * -1 means no conversation record exists yet, so the next saved message creates one.
     */
    private var mTaskId = -1L // 对话ID
    private var mRightTextView: TextView? = null
    private var mHasDataChanged: Boolean = false

    /**
     * Does nothing while a read runs or after the last page. Otherwise it reads on the IO
     * dispatcher and applies the rows on the main thread.
     */
    private fun loadData(clear: Boolean = false) {
        if (!mIsLoadDatabase && !mLoadDatabaseCompleted) {
            mIsLoadDatabase = true

            GlobalScope.launch(Dispatchers.Main) {
                // Captured before the read so the check afterwards can tell whether the user
                // switched conversations while the read ran.
                val taskId = mTaskId
                val list = withContext(Dispatchers.IO) { loadRecordData() }
                // Rows of a conversation left meanwhile (new conversation) are dropped.
                if (taskId == mTaskId) updateRecord(list, clear)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and advances mStartId as a side effect. A new conversation returns
     * an empty list, which updateRecord treats as the last page.
     */
    private fun loadRecordData(): List<DBZConversationJTrans>? {
        if (mTaskId == -1L) {
            return emptyList()
        }
        // The first page is read at offset 0; later pages ask for rows before the cursor.
        var list: List<DBZConversationJTrans>? = if (mStartId == -1L) {
            DatabaseManager.getInstance().database.conversationDao().getPageByTaskId(LIMIT, 0, mTaskId)
        } else {
            DatabaseManager.getInstance().database.conversationDao().getPageBeforeId(mStartId, LIMIT, mTaskId)
        }

        if (list?.isNotEmpty() == true) {
            // Sorting ascending by id puts the page in display order, so list[0] is the oldest
            // row. For ids 30 down to 21, the cursor becomes 21, and the next read fetches rows
            // before 21.
            list = list.sortedBy { it.id }
            mStartId = list[0].id
        }
        return list
    }

    /**
     * The empty hint and usage tips are visible only while the adapter holds no items.
     */
    private fun onListUpdated() {
        findViewById<TextView>(R.id.tv_empty).visibility = if (mMyListAdapter.getItemCount() > 0) {
            View.GONE
        } else View.VISIBLE
        findViewById<TextView>(R.id.tv_use_tips).visibility = if (mMyListAdapter.getItemCount() > 0) {
            View.GONE
        } else View.VISIBLE
    }


    /**
     * Resets paging state and clears the list, then reloads the first page with clear set so the
     * view jumps to the bottom.
     */
    private fun reloadData() {
        mStartId = -1
        mLoadDatabaseCompleted = false
        mIsLoadDatabase = false
        mMyListAdapter.clear()
        if (findViewById<RecyclerView>(R.id.chat_list) != null) {
            loadData(true)
        }
    }

    /**
     * Marks data as changed at once, then writes on the IO dispatcher. The record insert must come
     * first so the message can carry the new conversation id.
     */
    private fun saveResult(audioResult: TransAudioResult, trans: DBZConversationJTrans) {
        mHasDataChanged =  true

        GlobalScope.launch(Dispatchers.IO) {
            if (mTaskId == -1L) { // 会话ID不存在则新建
                // 1 for a message from the other speaker's button and 0 for mine, matching the
                // value passed to toDbConversation.
                val record = audioResult.toDbTransRecord(
                    if (trans.tag != TAG_MY) 1 else 0,
                    HomeDataType.conversationType
                )
                record.createTime = System.currentTimeMillis()
                record.shortForm = TranslateFactory.getLanguageName(
                    TranslateFactory.TYPE_REALVOICE,
                    record.langFrom!!
                )
                record.shortTo = TranslateFactory.getLanguageName(
                    TranslateFactory.TYPE_REALVOICE,
                    record.langTo!!
                )
                mTaskId = DatabaseManager.getInstance().database.transRecordDao().insert(record)
                // The toolbar text can only be changed on the UI thread; it now offers a new
                // conversation because mTaskId is set.
                runOnUiThread { updateRightText() }
            }

            trans.createTime = System.currentTimeMillis()
            trans.taskId = mTaskId // 后续消息加入所属会话
            // Keeps the generated id on the adapter's item so a later delete by id removes this
            // row.
            trans.id = DatabaseManager.getInstance().database.conversationDao().insert(trans)
        }
    }

    private fun scrollToBottom(smooth: Boolean = true) {
        if (smooth) {
            findViewById<RecyclerView>(R.id.chat_list).smoothScrollToPosition(mMyListAdapter.getItemCount() - 1)
        } else {
            findViewById<RecyclerView>(R.id.chat_list).scrollToPosition(mMyListAdapter.getItemCount() - 1)
        }
    }

    /**
     * A null list counts as size 0. For example, 7 rows is fewer than LIMIT 10, so no further
     * pages are requested.
     */
    private fun updateRecord(list: List<DBZConversationJTrans>?, clear: Boolean = false) {
        mIsLoadDatabase = false
        if ((list?.size ?: 0) < LIMIT) {
            mLoadDatabaseCompleted = true
        }
        mMyListAdapter.prependItems(list)
        onListUpdated()
        // The scroll is posted so it runs after the prepended items have been laid out.
        if (clear) {// 进页面直接滚动底部
            findViewById<RecyclerView>(R.id.chat_list).post {
                scrollToBottom(false)
            }
        }
    }

    /**
     * The tag stored here is read back by onClick: 1 opens face-to-face translation, 2 starts a
     * new conversation.
     */
    private fun updateRightText() {
        if (mTaskId == -1L) {
            mRightTextView?.setText("面对面")
            mRightTextView?.setTag(1)
        } else {
            mRightTextView?.setText("新对话")
            mRightTextView?.setTag(2)
        }
    }

    /**
     * After confirmation, the row is deleted on the IO dispatcher while the item is removed from
     * the adapter immediately, without waiting for the delete.
     */
    fun deleteDBTrans(position: Int, dbConversationTrans: DBZConversationJTrans) {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.showTwoButtons("提示", "是否确定删除记录？", "取消", "确定") {
            GlobalScope.launch(Dispatchers.IO) {
                DatabaseManager.getInstance().database.conversationDao().deleteById(dbConversationTrans.id)
            }
            mMyListAdapter.removeAt(position)
            onListUpdated()
            confirmDialog.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.conversation_activity
    }

    override fun initData() {
    }

    override fun initView() {
        // Opening with a record continues that conversation; without one, mTaskId stays -1 and the
        // screen starts empty.
        this.intent?.getParcelableExtra<DBTransRecord>("data")?.let { mTaskId = it.id }

        mLanguageHelper = LanguageHelper(this, findViewById<View>(R.id.toolbar)!!, TranslateFactory.TYPE_REALVOICE, this)

        // Moves the language bar down by the status bar height.
        findViewById<View>(R.id.cl_voice_lang).layoutParams = (findViewById<View>(R.id.cl_voice_lang).layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = ScreenUtil.getStatusBarHeight()
        }

        // The tags tell onFinishedRecord which speaker recorded and therefore which direction to
        // translate.
        findViewById<RecordButton>(R.id.ll_other_lang)
            .setRecordCallback(this)
        findViewById<RecordButton>(R.id.ll_other_lang)
            .tag = TAG_OTHER
        findViewById<RecordButton>(R.id.ll_my_lang)
            .setRecordCallback(this)
        findViewById<RecordButton>(R.id.ll_my_lang)
            .tag = TAG_MY

        // Sets the hold-to-talk prompts once at start; LanguageHelper calls this again when the
        // languages change.
        onLanguageChanged()

        findViewById<RecyclerView>(R.id.chat_list).run {
            adapter = mMyListAdapter
            layoutManager = LinearLayoutManager(this@ConversationActivity)
        }
        loadData(true)
        findViewById<RecyclerView>(R.id.chat_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires when the list cannot scroll further up, that is, at the top; loadData's
                // guards ignore repeated calls.
                if (!recyclerView.canScrollVertically(-1)) {
                    loadData()
                }
            }
        })

        AccountManager.getInstance().refreshUserInfo()

        mRightTextView = findViewById<TextView>(R.id.toolbar_iv_right)
        mRightTextView?.setOnClickListener(this)

        updateRightText()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.toolbar_iv_right -> {
                val type = v.tag as Int
                if (type == 1) {
                    startActivity(Intent(this, Face2FaceTransActivity::class.java))
                    // This screen is finished so the face-to-face screen replaces it.
                    finish()
                } else {
                    // Clearing the id makes the next saved message create a fresh conversation
                    // record.
                    mTaskId = -1
                    updateRightText()
                    reloadData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mLoadingDialog?.dismiss()
        // Cancels any translation still running, so its callback does not act on a destroyed
        // screen.
        mAudioTransTask?.cancel()
        TtsManager.getInstance().release()

        if (mHasDataChanged) {
            EventBus.getDefault().post(HomeDataChangedEvent())
        }
    }

    override fun onFinishedRecord(view: View, audioPath: String, position: Int) {// 结束录制
        if (mLoadingDialog == null) {
            mLoadingDialog = WaitDialog.Builder(this).setMessage("翻译中").setCancelable(false).setCanceledOnTouchOutside(false).create()
        }
        mLoadingDialog?.show()
        // My button translates langFrom to langTo and the other button the reverse. For example,
        // with langFrom en and langTo fr, the other speaker's audio goes from fr to en.
        val fromLang = if (view.tag == TAG_MY) mLanguageHelper!!.langFrom else mLanguageHelper!!.langTo
        val toLang = if (view.tag == TAG_MY) mLanguageHelper!!.langTo else mLanguageHelper!!.langFrom
        mAudioTransTask = AudioTransTask(TranslateFactory.TYPE_REALVOICE, object : AudioTransTask.Callback {
            override fun onSuccess(audioResult: TransAudioResult) {
                mLoadingDialog?.dismiss()
                audioResult.langFrom = fromLang
                audioResult.langTo = toLang
                val trans = audioResult.toDbConversation(if (view.tag != TAG_MY) 1 else 0).apply {
                    tag = view.tag as String
                    // Auto-play is requested only when the setting is on and toSpeak equals 1.
                    isNeedPlay = ConfigHolder.getInstance().isAutoPlay() && toSpeak == 1
                }
                // The item is shown before saveResult's insert finishes; its id is filled in later
                // on the IO dispatcher.
                mMyListAdapter.conversations.add(trans)
                mMyListAdapter.notifyItemInserted(mMyListAdapter.itemCount - 1)
                mLoadingDialog?.dismiss()

                saveResult(audioResult, trans)
                onListUpdated()
                scrollToBottom(true)
            }

            override fun onError(message: String) {
                ToastUtil.show(message)
                mLoadingDialog?.dismiss()
            }
        })
        mAudioTransTask?.requestTranslation(this, audioPath, fromLang, toLang, position)
    }

    override fun onLanguageChanged() {
        findViewById<TextView>(R.id.tv_other_lang).setText(
            TranslateFactory.getHoldToTalkPrompt(
                mLanguageHelper!!.langTo
            )
        )
        findViewById<TextView>(R.id.tv_my_lang).setText(
            TranslateFactory.getHoldToTalkPrompt(
                mLanguageHelper!!.langFrom
            )
        )
    }

    override fun onReportStart() {
        ReportManager.getInstance().report(TranslateFactory.TYPE_CONVERSATION)
    }

    /**
     * Called by a record button to request microphone permission.
     */
    override fun onRequestPermission() {
        requestRecordAudioPermission(
            "开始语音对话",
            getString(R.string.permisson_audio)
        )
    }

    override fun onPause() {
        super.onPause()
        // TTS is released whenever the screen pauses, as well as on destroy.
        TtsManager.getInstance().release()
    }
}
