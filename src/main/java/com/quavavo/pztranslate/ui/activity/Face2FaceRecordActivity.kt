/*
 * Shows the saved conversation of one face-to-face translation record and loads older messages
 * from the database as the user scrolls up. initView reads the record from the "data" extra and
 * loads the newest page. Each later page is fetched below the oldest id already shown, which is
 * kept in mStartId. Queries run on the IO dispatcher, and their rows are prepended to the adapter
 * on the main thread. mIsLoadDatabase blocks overlapping loads, and mLoadDatabaseCompleted stops
 * paging once a page comes back short.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans
import kotlinx.android.synthetic.main.face2face_record_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ConfirmDialog
import unnamed.ConversationAdapter
import unnamed.DatabaseManager
import unnamed.ExportUtil
import unnamed.TransUtils
import unnamed.RecordCallbacks
import unnamed.RecordPopupWindow
import unnamed.ShareUtil
import unnamed.ToastUtil
import org.greenrobot.eventbus.EventBus

class Face2FaceRecordActivity : AppActivity(), RecordCallbacks {

    private var mHomeTransData: DBTransRecord? = null
    /**
     * Page size. A page with fewer rows than this is taken as the end of the history.
     */
    private val LIMIT = 10
    /**
     * True while a query is in flight. It is cleared in updateRecord.
     */
    private var mIsLoadDatabase = false
    private var mLoadDatabaseCompleted = false
    /**
     * Paging anchor. -1 means no page has loaded yet, so the next query reads the newest rows from
     * offset 0.
     */
    private val mMyListAdapter = ConversationAdapter(3,this)
    private var mStartId = -1L

    private class IdComparator : Comparator<DBZConversationJTrans> {
        override fun compare(o1: DBZConversationJTrans, o2: DBZConversationJTrans): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    /**
     * The clear flag is passed on as scrollToBottom. The first load jumps to the newest message,
     * while later loads keep the scroll position.
     */
    private fun loadData(clear: Boolean) {
        if (mIsLoadDatabase) {
            return
        }
        if (mLoadDatabaseCompleted) {
            return
        }
        mIsLoadDatabase = true
        GlobalScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                loadRecordData()
            }
            updateRecord(list, clear)
        }
    }

    /**
     * Runs on the IO thread and needs mHomeTransData to be set. mStartId moves only when the page
     * is non-empty, so an empty result leaves the anchor where it was.
     */
    fun loadRecordData(): List<DBZConversationJTrans>? {
        val list = if (mStartId == -1L)
            DatabaseManager.getInstance().database.conversationDao().getPageByTaskId(LIMIT, 0, mHomeTransData!!.id)
        else
            DatabaseManager.getInstance().database.conversationDao().getPageBeforeId(mStartId, LIMIT, mHomeTransData!!.id)

        return if (list.isNullOrEmpty()) list
        else {
            val result = list.sortedWith(IdComparator())
            // The list is sorted by ascending id, so result[0] is the oldest row of this page and
            // becomes the anchor for the next getPageBeforeId call.
            mStartId = result[0].id
            result
        }
    }

    /**
     * Resets every paging field before clearing the adapter, so the next loadData starts again
     * from the newest page.
     */
    private fun reloadData() {
        mStartId = -1L
        mLoadDatabaseCompleted = false
        mIsLoadDatabase = false
        mMyListAdapter.clearAll()
        if (chat_list != null) {
            loadData(true)
        }
    }

    private fun scrollToBottom(smooth: Boolean = true) {
        if (smooth)
            chat_list.smoothScrollToPosition(mMyListAdapter.getItemCount() - 1)
        else
            chat_list.scrollToPosition(mMyListAdapter.getItemCount() - 1)
    }

    /**
     * Example: a page of 7 rows (7 < 10) ends paging. A full page of 10 lets another query run,
     * and that query may return 0 rows and end paging then.
     */
    private fun updateRecord(list: List<DBZConversationJTrans>?, scrollToBottom: Boolean) {
        mIsLoadDatabase = false
        if ((list?.size?:0) < LIMIT) {
            mLoadDatabaseCompleted = true
        }
        mMyListAdapter.prependItems(list)
        if (scrollToBottom) {
            // Posting defers the jump until the RecyclerView has laid out the prepended rows, so
            // the last position exists.
            chat_list.post {
                scrollToBottom(false)
            }
        }
    }

    override fun deleteDBTrans() {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.showTwoButtons("提示", "是否确定删除记录？", "取消", "确定",  { view ->
            GlobalScope.launch(Dispatchers.IO) {
                val database = DatabaseManager.getInstance().database
                database.conversationDao().deleteByTaskId(mHomeTransData!!.id)
                database.transRecordDao().deleteById(mHomeTransData!!.id)
                withContext(Dispatchers.Main) {
                    EventBus.getDefault().post(HomeDataChangedEvent())
                    finish()
                }
            }
            confirmDialog.dismiss()
        }
        )
    }

    override fun exportRecords() {
        GlobalScope.launch(Dispatchers.Main) {
            // A null file means there was nothing to export, which shows a toast instead of the
            // share sheet.
            val file = GlobalScope.async { ExportUtil.export(mHomeTransData!!.id) }.await()
            if (file == null) {
                ToastUtil.show("暂无记录")
            } else {
                ShareUtil.shareFile(this@Face2FaceRecordActivity, file)
            }
        }
    }

    override fun getLayoutId() = R.layout.face2face_record_activity

    override fun initView() {
        mHomeTransData = intent.getParcelableExtra<DBTransRecord>("data")
        setOnClickListener(btn_go)
        chat_list.adapter = mMyListAdapter
        chat_list.layoutManager = LinearLayoutManager(this)
        loadData(true)

        // canScrollVertically(-1) is false once the list is at its top, which triggers an
        // older-page load. The listener is attached 500 ms late.
        chat_list.postDelayed({ chat_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(-1)) { // reached the top, load older records
                    loadData(false)
                }
            }
        }) }, 500)

        // Throws if the "data" extra was missing.
        val lang = TransUtils.langText(mHomeTransData?.shortForm, mHomeTransData?.shortTo, mHomeTransData!!.dataType)
        val text = lang + " " + TransUtils.formatTime(mHomeTransData!!.createTime)
        tv_lang.text = text

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_go -> {
                startActivity(Intent(this, Face2FaceTransActivity::class.java))
                finish()
            }
        }
    }

    override fun onRightClick(view: View) {
        RecordPopupWindow(this).showAsDropDown(view)
    }

    override fun initData() {
    }

}
