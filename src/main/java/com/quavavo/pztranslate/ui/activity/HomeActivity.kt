/*
 * Hosts the main screen, where a four-entry bottom navigation either swaps the fragment shown in
 * the ll_container (home or mine) or opens the photo or screen translation activity. initView
 * creates both fragments and adds the home one. initData builds the navigation adapter with this
 * activity as its listener, so taps reach onNavigationItemSelected and then switchContent.
 * mContent holds the fragment in the container and is shared by those paths. Both a fresh launch
 * and a new intent pass through checkIntentParams.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.SchemeManager
import com.quavavo.pztranslate.ui.fragment.HomeFragment
import com.quavavo.pztranslate.ui.fragment.MineFragment
import kotlinx.android.synthetic.main.home_activity.*
import unnamed.AccountActions
import unnamed.ActivityStackManager
import unnamed.DoubleClickHelper
import androidx.core.content.ContextCompat
import unnamed.LogUtils
import unnamed.NavigationAdapter
import com.gyf.immersionbar.ImmersionBar

/**
 * 主页面，底部导航栏切换首页与我的页面
 */
class HomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener {

    private lateinit var mHomeFragment: Fragment
    private lateinit var mMeFragment: Fragment
    /**
     * The fragment now in ll_container; null until initView sets it to the home fragment.
     */
    private var mContent: Fragment? = null

    private var navigationAdapter: NavigationAdapter? = null

    companion object {
        const val LIMIT = 10
        const val TAG_MY = "my"
        const val TAG_OTHER = "other"
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
                .statusBarColor(R.color.transparent)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    override fun initData() {

        // The order of these items fixes positions 0 to 3, which onNavigationItemSelected maps to
        // actions, so reordering them changes what each tap does.
        this.navigationAdapter = NavigationAdapter(this).apply {
            addItem(NavigationAdapter.Item(getString(R.string.home_nav_index), ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_home_selector)))

            addItem(NavigationAdapter.Item(getString(R.string.home_nav_photo), ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_photo_selector)))

            addItem(NavigationAdapter.Item(getString(R.string.home_nav_screen), ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_screen_selector)))

            addItem(NavigationAdapter.Item(getString(R.string.home_nav_me), ContextCompat.getDrawable(this@HomeActivity, R.drawable.home_me_selector)))

            listener = this@HomeActivity
        }

        rv_home_navigation.adapter = this.navigationAdapter

        //检查当前的是否需要登录
        if (AccountManager.getInstance().requireLogin(this)) {
            AccountManager.getInstance().checkMembership(this)
        }

        checkAppUpdate(true)
    }

    override fun initView() {
        mHomeFragment = HomeFragment()
        mMeFragment = MineFragment()
        mContent = mHomeFragment

        supportFragmentManager.beginTransaction()
                .add(R.id.ll_container, mContent!!)
                .commit()


    }

    /**
     * Returns true only for positions 0 and 3, where the container changes; positions 1 and 2
     * start another activity and fall through to false, as does any other position.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        // 导航栏的position
        when (position) {
            0 -> {
                switchContent(mHomeFragment)
                return true
            }
            1 -> startActivity(Intent(this@HomeActivity, TakePhotoActivity::class.java))
            2 -> startActivity(Intent(this@HomeActivity, ScreenTransActivity::class.java))
            3 -> {
                switchContent(mMeFragment)
                // Runs on every selection of position 3, even when the mine fragment is already
                // showing.
                AccountManager.getInstance().refreshUserInfo()
                return true
            }
            else -> {

            }
        }
        return false
    }


    /**
     * 切换fragment
     *
     * @param to
     */
    private fun switchContent(to: Fragment) {
        // Selecting the fragment already shown does nothing.
        if (mContent != to) {
            val transaction = supportFragmentManager.beginTransaction()
            if (!to.isAdded) {
                // The outgoing fragment is removed rather than hidden, so a target that is no
                // longer attached is added again here.
                transaction.remove(mContent!!).add(R.id.ll_container, to).commit()
            } else {
                transaction.remove(mContent!!).show(to).commit()
            }
            // Set right after commit(), which does not run the transaction at once, so the next
            // switch removes this fragment.
            mContent = to
        }
    }


    override fun onBackPressed() {
        // The first press only shows the hint. A second press within DoubleClickHelper's window
        // sends the task to the back and, 300 ms later, finishes every activity in the stack
        // manager.
        if (DoubleClickHelper.isOnDoubleClick()) {
            moveTaskToBack(false)
            postDelayed({
                ActivityStackManager.getInstance().finishAll()
            }, 300)

        } else {
            toast(R.string.home_exit_hint)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkIntentParams(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkIntentParams(intent)
    }

    /***
     * 处理启动参数：退出登录标记或需要打开的 clientUrl
     */
    private fun checkIntentParams(intent: Intent?) {
        val clientUrl = intent?.getStringExtra("clientUrl")
        val tab = intent?.getStringExtra("tab")

        val data = intent?.data
        LogUtils.d("onNewIntent URI=$data,$tab")

        // The logout flag wins, and clientUrl is ignored when it is set. With a null intent both
        // checks fail and nothing happens. The tab extra is only logged.
        if (intent != null && intent.getBooleanExtra("loginout", false)) {
            AccountActions.onLoginOut(this)
        } else if (!TextUtils.isEmpty(clientUrl)) {
            SchemeManager.getInstance().handleUrl(this, clientUrl)
        }

    }

}
