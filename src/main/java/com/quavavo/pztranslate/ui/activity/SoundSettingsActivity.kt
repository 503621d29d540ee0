/*
 * An empty settings screen that only inflates its layout.
 */
package com.quavavo.pztranslate.ui.activity

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity

/**
 * 声音设置
 */
class SoundSettingsActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sound_settings
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
