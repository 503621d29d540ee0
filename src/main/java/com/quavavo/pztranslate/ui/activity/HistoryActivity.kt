/*
 * Shows translation history as tabs over a ViewPager filled by HistoryPagerAdapter. The right
 * toolbar icon opens a confirmation dialog that deletes every stored record.
 */
package com.quavavo.pztranslate.ui.activity

import android.view.View
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import kotlinx.android.synthetic.main.history_activity.*
import unnamed.ConfirmDialog
import unnamed.DatabaseManager
import unnamed.HistoryPagerAdapter
import unnamed.TabStyler

class HistoryActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.history_activity
    }

    override fun initView() {
        view_pager.adapter = HistoryPagerAdapter(supportFragmentManager)
        // Keeps up to five pages on each side of the current one alive instead of recreating them.
        view_pager.offscreenPageLimit = 5
        // Created through reflection, which needs a public no-argument constructor and throws if
        // there is none.
        val tabStyler = TabStyler::class.java.newInstance()
        tabStyler.attach(tabLayout)
        tabStyler.setSmooth(false)
            .setBold(true)
            .setTextSize(15f)
            .setPadding(15f)
            .apply()
        tabLayout.setupWithViewPager(view_pager)
        setRightIcon(R.mipmap.icon_personal_clear)
    }

    override fun initData() {

    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val confirmDialog = ConfirmDialog(this)
         // The lambda runs only when "确定" is chosen; it calls deleteAll on the calling thread
         // before closing the dialog.
         confirmDialog.showTwoButtons("提示", "是否确定清空全部翻译记录？", "取消", "确定") {
             DatabaseManager.getInstance().deleteAll()
             confirmDialog.dismiss()
         }
    }

}
