/*
 * Shows translation records from the database as a paged list, filtered by a type taken from the
 * fragment arguments. initView attaches the adapter and a scroll listener to the RecyclerView,
 * then calls loadData, which fetches LIMIT rows per call using the adapter's current item count as
 * the paging position. The listener requests the next page whenever the last item is visible.
 * mIsLoadDatabase blocks overlapping queries, and mLoadDatabaseCompleted stops further ones once a
 * short page arrives. A ClearAllEvent empties the list, and becoming visible to the user resets
 * both flags and reloads from the start.
 */
package com.quavavo.pztranslate.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppFragment
import com.quavavo.pztranslate.busevent.ClearAllEvent
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.ui.activity.HistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DatabaseManager
import unnamed.HomeTransListAdapter

class HistoryListFragment : AppFragment<HistoryActivity>() {

    /**
     * Stays -1 only when arguments is null; a bundle without the key yields 0. Any value other
     * than the three handled types falls to the unfiltered getPage query.
     */
    var mType: Int = -1;
    private var mIsInit: Boolean = false
    private var mIsLoadDatabase: Boolean = false;
    private var mLoadDatabaseCompleted: Boolean = false
    /**
     * Page size, and also the end-of-data test: a page with fewer rows than this marks loading as
     * completed.
     */
    val LIMIT: Int = 10;

    internal val mMyListAdapter: HomeTransListAdapter = HomeTransListAdapter()

    companion object {
        fun newInstance(type: Int): HistoryListFragment {
            val fragment = HistoryListFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts true, so events and visibility hints that arrive before initView do not touch the
     * view.
     */
    private var mDestroyedView = true

    override fun getLayoutId(): Int {
        return R.layout.history_list_fragment
    }

    override fun initView() {
        mDestroyedView = false
        mIsInit = false
        var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        mType = arguments?.getInt("type") ?: -1
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.list).adapter = mMyListAdapter
        view!!.findViewById<RecyclerView>(R.id.list).addOnScrollListener(ScrollLoadListener(linearLayoutManager,this))
        loadData()
    }

    /**
     * An empty or null result leaves mIsLoadDatabase true, so later calls do nothing until a reset
     * sets it back to false.
     */
    internal fun loadData() {
        if (!mIsLoadDatabase) {
            if (mLoadDatabaseCompleted) {
                return
            }
            mIsLoadDatabase = true;
            // Query runs in the background; the result is applied on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                val data = withContext(Dispatchers.IO) {
                    // Some tabs cover several record types: the image tab queries four types and
                    // the conversation tab queries two.
                    if (mType == HomeDataType.imageOriginType) {
                        DatabaseManager.getInstance().database.transRecordDao().getByDataTypes(LIMIT,
                            mMyListAdapter.itemCount, HomeDataType.imageOriginType,HomeDataType.imageComparaType,HomeDataType.imageWordsType,HomeDataType.imageParagraphType)
                    } else if(mType == HomeDataType.conversationType){
                        DatabaseManager.getInstance().database.transRecordDao().getByTwoDataTypes(LIMIT,
                            mMyListAdapter.itemCount, HomeDataType.conversationType,HomeDataType.face2FaceType)
                    }else if(mType == HomeDataType.textType){
                        DatabaseManager.getInstance().database.transRecordDao().getByDataType(LIMIT,
                            mMyListAdapter.itemCount, HomeDataType.textType)
                    } else {
                        DatabaseManager.getInstance().database.transRecordDao().getPage(LIMIT,
                            mMyListAdapter.itemCount)
                    }
                }
                if (data != null && !data.isEmpty()) {
                    mMyListAdapter.addAll(data);
                    // For example, 7 rows with LIMIT 10 ends paging. A full page of exactly 10
                    // allows one more query, which may come back empty.
                    if (data.size < LIMIT) {
                        mLoadDatabaseCompleted = true
                    }
                    mIsLoadDatabase = false;
                }
                // The coroutine runs in GlobalScope and can finish after onDestroyView, when
                // updateUI's view!! would throw.
                if (!mDestroyedView) updateUI()
            }
        }
    }

    /**
     * Shows either the list or the empty-state text, depending on whether the adapter holds any
     * rows.
     */
    private fun updateUI() {
        if (mMyListAdapter.itemCount > 0) {
            view!!.findViewById<RecyclerView>(R.id.list)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_empty)?.visibility = View.GONE
        } else {
            view!!.findViewById<RecyclerView>(R.id.list)?.visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_empty)?.visibility = View.VISIBLE
        }
    }

    override fun initData() {

    }

    class ScrollLoadListener(private val manager: LinearLayoutManager, private val fragment: HistoryListFragment): RecyclerView.OnScrollListener(){

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // When the list is empty, both sides are -1, so this also triggers a load.
            if (manager.findLastVisibleItemPosition() == manager.itemCount -1){
                fragment.loadData()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAllCleared(event: ClearAllEvent) {
        if(!mDestroyedView){
            mMyListAdapter.clearRecords()
            mIsLoadDatabase = false;
            // Setting this to true rather than false keeps scrolling from reloading records that
            // were just cleared.
            mLoadDatabaseCompleted = true
            updateUI()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows the fragment's lifetime, not the view's, so handlers rely on
        // mDestroyedView before touching views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mDestroyedView = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the tab becomes visible, the list is rebuilt from the first page so that it
        // reflects the current database contents.
        if(!mDestroyedView && isVisibleToUser){
            mMyListAdapter.clearRecords()
            mIsLoadDatabase = false;
            mLoadDatabaseCompleted = false
            loadData()
        }
    }

}
