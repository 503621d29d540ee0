/*
 * Asks the activity for the next page whenever a scroll leaves the last adapter item visible.
 */
package com.quavavo.pztranslate.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(
    val manager: LinearLayoutManager,
    val activity: DictListActivity) : RecyclerView.OnScrollListener() {
    /**
     * Fires on every scroll step; loadData's flags absorb repeated calls.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // 如果最后一个可见item是列表的最后一项，那么就加载下一页数据
        if (manager.findLastVisibleItemPosition() == manager.itemCount-1) {
            // 加载下一页数据
            activity.loadData()
        }
    }
}
