/*
 * Drives the home screen: it wires the feature buttons to their activities, shows banners from the
 * home configuration, and lists saved translation records from the local database. initView binds
 * the clicks, the language selector, the list and the banner bridge, then starts the first record
 * load. initData fills the banners from the cached ConfigManager value, or from a HomeConfigApi
 * request when nothing is cached. EventBus registration spans onCreate to onDestroy, and its
 * events, handled on the main thread, either reload the record list or refresh the VIP entry.
 */
package com.quavavo.pztranslate.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppFragment
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.busevent.LoginSuccessEvent
import com.quavavo.pztranslate.busevent.UserInfoEvent
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.http.api.HomeConfigApi
import com.quavavo.pztranslate.http.model.HomeDataBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ui.activity.BuyVipActivity
import com.quavavo.pztranslate.ui.activity.ConversationActivity
import com.quavavo.pztranslate.ui.activity.DictListActivity
import com.quavavo.pztranslate.ui.activity.HistoryActivity
import com.quavavo.pztranslate.ui.activity.HomeActivity
import com.quavavo.pztranslate.ui.activity.ScreenTransActivity
import com.quavavo.pztranslate.ui.activity.TakePhotoActivity
import com.quavavo.pztranslate.ui.activity.TextTransActivity
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.BoldTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BannerBridge
import unnamed.ClickAction
import unnamed.DatabaseManager
import unnamed.HomeTransListAdapter
import unnamed.LanguageHelper

class HomeFragment: AppFragment<HomeActivity>(),ClickAction {

    /**
     * Created with the fragment rather than with the view, so the same adapter is reattached to
     * each new RecyclerView in initView and keeps the records it was last given until reloadData
     * replaces them.
     */
    private val mMyListAdapter = HomeTransListAdapter()

    /**
     * Assigned in initView; because it is lateinit, any showBanners call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBannerBridge: BannerBridge

    private var mLanguageHelper: LanguageHelper? = null

    private var mIsDestroyView = false

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    /**
     * The request is made only when ConfigManager holds no homeData. On success the response is
     * cached before the banners are shown, so later calls take the cached branch, and its deValue
     * becomes the account's pageLimit. A failed request leaves the cache empty and shows no
     * banners.
     */
    override fun initData() {
        ConfigManager.getInstance().homeData?.let {
            showBanners(it)
        }?:run {
            EasyHttp.get(this).api(HomeConfigApi()).request(object : OnHttpListener<HomeDataBean> {
                override fun onHttpFail(e: Throwable?) {
                }

                override fun onHttpSuccess(data: HomeDataBean) {
                    ConfigManager.getInstance().homeData = data
                    AccountManager.getInstance().pageLimit = data.deValue
                    showBanners(data)
                }
            })
        }
    }

    override fun initView() {
        mIsDestroyView = false
        setOnClickListener(findViewById(R.id.cl_mid),findViewById(R.id.btn_grallery),findViewById(R.id.btn_voice),
            findViewById(R.id.tv_history),findViewById(R.id.cl_photo),findViewById(R.id.cl_voice),findViewById(R.id.cl_screen),
            findViewById(R.id.tv_vip),findViewById(R.id.btn_aitrans),findViewById(R.id.btn_paragra),findViewById(R.id.btn_words),
            findViewById(R.id.btn_wordnote)
        )

        // cl_lang is dereferenced with !!, so the layout must contain it or initView throws
        // NullPointerException.
        mLanguageHelper = LanguageHelper(requireContext(), findViewById<View>(R.id.cl_lang)!!,TranslateFactory.TYPE_TEXT,object :
            LanguageHelper.OnLanguageChangedListener {
            override fun onLanguageChanged() {
            }
        })

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(requireContext())
        findViewById<RecyclerView>(R.id.list).adapter = mMyListAdapter

        mBannerBridge = BannerBridge(findViewById(R.id.banner))

        reloadData()
    }

    // Loads the translation records off the main thread, then shows them on the main thread
    private fun reloadData(){
        // The DAO query runs on an IO thread, and only the view update switches to Main, because
        // updateList touches views. GlobalScope coroutines are not cancelled with the fragment, so
        // updateList may run after the view is gone.
        GlobalScope.launch(Dispatchers.IO) {
            val records = DatabaseManager.getInstance().database.transRecordDao().getAllRecords()
            withContext(Dispatchers.Main){
                updateList(records)
            }
        }
    }

    private fun showBanners(bean: HomeDataBean){
        mBannerBridge.setBannerData(bean.banners)
    }

    /**
     * Several ids share a destination: cl_mid and btn_voice both open TextTransActivity, and
     * btn_grallery and cl_photo both open the image tab. The four TakePhotoActivity branches
     * differ only in the "index" extra, which names the tab to open. Only tv_vip checks login
     * first, and ids with no branch are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_vip -> {
                if(AccountManager.getInstance().requireLoginContext(requireContext())){
                    startActivity(Intent(requireContext(),BuyVipActivity::class.java))
                }
            }
            R.id.cl_mid , R.id.btn_voice ->{
                startActivity(Intent(requireContext(),TextTransActivity::class.java))
            }
            R.id.cl_voice -> {
                startActivity(Intent(requireContext(),ConversationActivity::class.java))
            }
            R.id.tv_history -> {
                startActivity(Intent(requireContext(),HistoryActivity::class.java))
            }
            R.id.btn_grallery,R.id.cl_photo -> {
                val intent = Intent(requireContext(),TakePhotoActivity::class.java)
                intent.putExtra("index", TakePhotoActivity.TAB_IMAGE_TRANS)
                startActivity(intent)
            }
            R.id.btn_aitrans -> {
                val intent = Intent(requireContext(),TakePhotoActivity::class.java)
                intent.putExtra("index", TakePhotoActivity.TAB_AI_TRANS)
                startActivity(intent)
            }
            R.id.btn_paragra -> {
                val intent = Intent(requireContext(),TakePhotoActivity::class.java)
                intent.putExtra("index", TakePhotoActivity.TAB_PARAG_TRANS)
                startActivity(intent)
            }
            R.id.btn_words -> {
                val intent = Intent(requireContext(),TakePhotoActivity::class.java)
                intent.putExtra("index", TakePhotoActivity.TAB_CROP_WORD)
                startActivity(intent)
            }
            R.id.btn_wordnote -> {
                startActivity(Intent(requireContext(),DictListActivity::class.java))
            }
            R.id.cl_screen -> {
                startActivity(Intent(requireContext(), ScreenTransActivity::class.java))
            }
            else ->{}
        }
    }

    /**
     * Registration starts before any view exists and lasts until onDestroy, so the handlers below
     * can run while the view is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountManager.getInstance().refreshUserInfo()
        EventBus.getDefault().register(this)
    }

    /**
     * Reloads every record from the database instead of applying a single change to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanged(event: HomeDataChangedEvent) {
        reloadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdated(event: UserInfoEvent) {
        updateVipStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        updateVipStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mIsDestroyView = true
    }

    /**
     * Replaces the adapter's records, then shows either the list or tv_empty based on the count.
     * Zero records hide the list and show tv_empty; one or more do the reverse. If the list view
     * is not found, the whole block is skipped, including the tv_empty update.
     */
    internal fun updateList(list: List<DBTransRecord>) {
        findViewById<RecyclerView>(R.id.list)?.run {
            mMyListAdapter.setRecords(list)
            visibility = if(mMyListAdapter.itemCount > 0) View.VISIBLE else View.GONE
            this@HomeFragment.findViewById<TextView>(R.id.tv_empty).visibility = if(mMyListAdapter.itemCount > 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * The entry is hidden only when isVipUser is exactly true. Otherwise it stays visible, and the
     * separate isVip flag picks its label. Both lookups use a safe call, so nothing happens when
     * there is no tv_vip view.
     */
    private fun updateVipStatus() {
        val am = AccountManager.getInstance()
        if(am.isVipUser == true){
            findViewById<BoldTextView>(R.id.tv_vip)?.visibility = View.GONE
        }else{
            findViewById<BoldTextView>(R.id.tv_vip)?.let {
                it.visibility = View.VISIBLE
                it.text = if (am.isVip) "升级会员" else "开通会员"
            }
        }
    }
}
