/*
 * Shows a floating-window permission notice: opening it writes false to
 * bool_show_float_permission, and tapping the OK button or the root layout closes it.
 */
package com.quavavo.pztranslate.ui.activity

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import kotlinx.android.synthetic.main.activity_float_permission.*
import unnamed.PrefsUtil

class FloatPermissionActivity : AppActivity()  {

    override fun getLayoutId(): Int {
        return R.layout.activity_float_permission
    }

    override fun initView() {
        btn_ok.setOnClickListener { finish() }
        fl_root.setOnClickListener{ finish() }
    }

    override fun initData() {
         PrefsUtil.putBoolean(this, "bool_show_float_permission", false)
    }

    override fun finish() {
        super.finish()
        // Zero for both animation resources turns off the close transition.
        overridePendingTransition(0,0)
    }

}
