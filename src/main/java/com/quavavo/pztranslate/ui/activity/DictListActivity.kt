/*
 * Shows saved dictionary records as a list that grows page by page from the database. initView
 * attaches a linear layout manager, the adapter and a LoadMoreScrollListener, then asks for the
 * first page. The listener calls loadData again whenever the last row becomes visible. loadData
 * reads the next page on the IO dispatcher and appends it on the main thread. Two flags stop a new
 * query while one is running or after a short page, and updateUI swaps between the list and the
 * empty text by item count.
 */
package com.quavavo.pztranslate.ui.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity

import unnamed.ConfirmDialog
import unnamed.DatabaseManager
import unnamed.DictListAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DictListActivity: AppActivity() {
    /** 加载列表流程控制标识 */
    private var mIsLoadDatabase: Boolean = false

    /** 列表加载完毕标注 */
    private var mLoadDatabaseCompleted: Boolean = false

    /**
     * Page size: a page shorter than this means the table has no more rows.
     */
    val LIMIT: Int = 10
    var mMyListAdapter: DictListAdapter = DictListAdapter()


    /**
     * 滚动翻页逻辑加载对应页面数据
     */
    internal fun loadData() {
        // 如果列表正在加载过程中或者列表已经全部加载完毕，那么就不加载
        if(mIsLoadDatabase || mLoadDatabaseCompleted)
            return

        // 标注加载流程开始
        mIsLoadDatabase = true
        // Runs on the main dispatcher so the adapter and flags change on the UI thread; only the
        // query itself moves to IO.
        GlobalScope.launch(Dispatchers.Main) {
            // 从数据库读取下一页数据
            val records = withContext(Dispatchers.IO) {
                // The adapter's item count is the offset, so after two full pages (20 items) this
                // asks for 10 rows starting at row 20.
                DatabaseManager.getInstance().database.dictDao().queryPage(LIMIT, mMyListAdapter.itemCount)
            }

            // 如果数据不为空，那么将数据追加到列表。
            if(records!= null && records.isNotEmpty()) {
                mMyListAdapter.appendRecords(records)

                // 如果本次读取到的数据少于每页数量，那么可以知道当前数据库数据已经全部读取完毕
                if(records.size < LIMIT) {
                    mLoadDatabaseCompleted = true
                }

                // 加载流程结束标注
                mIsLoadDatabase = false
            }

            // 更新整个UI
            updateUI()
        }
    }

    private
    fun updateUI() {
        // 有数据的时候，显示数据列表页面
        if(mMyListAdapter.itemCount>0) {
            findViewById<RecyclerView>(R.id.list)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
        }
        // 无数据时，显示空页面
        else {
            findViewById<RecyclerView>(R.id.list)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dicts_activity
    }

    override fun initView() {
        setRightIcon(R.mipmap.icon_personal_clear)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.list).adapter = mMyListAdapter
        findViewById<RecyclerView>(R.id.list).addOnScrollListener(LoadMoreScrollListener(layoutManager, this))

        // 加载数据页面
        loadData()
    }

    override fun initData() {

    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.showTwoButtons("提示", "是否确定清空全部生词本记录？", "取消", "确定") { v ->
            // 清空数据库
            DatabaseManager.getInstance().deleteAllDicts()
            // 关闭对话框
            confirmDialog.dismiss()
            // 清空列表数据
            mMyListAdapter.clearRecords()

            // 更新UI
            updateUI()
        }
    }
}
