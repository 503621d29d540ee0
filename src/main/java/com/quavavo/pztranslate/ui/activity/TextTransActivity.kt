/*
 * Runs a text translation screen that switches between an input view (edit box, hot-translation
 * links, detected-language hint) and a result view (source, translation, copy and speech buttons).
 * Each edit to the input re-runs language detection on its tail and animates the clear and
 * translate buttons in or out, depending on whether the trimmed text is empty. Pressing translate
 * first looks for a matching local record; otherwise it sends a cloud request through
 * mPostRunnable, delayed by the account's remaining time when that is positive. A successful
 * result becomes mResultBean, which the result view, both speech buttons and saveTrans read.
 * changeTransStatus(false) must be paired with changeTransStatus(true) on every finished path, or
 * the translate button stays disabled.
 */
package com.quavavo.pztranslate.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.http.api.CloudTransApi
import com.quavavo.pztranslate.http.api.DetectLangApi
import com.quavavo.pztranslate.http.model.DetectLangBean
import com.quavavo.pztranslate.http.model.TransTextBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.SoundImageView

import kotlinx.android.synthetic.main.activity_text_trans.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.ClipboardUtils
import unnamed.ConfigHolder
import unnamed.DatabaseManager
import org.greenrobot.eventbus.EventBus
import unnamed.LanguageHelper
import unnamed.TransLinkSpan
import unnamed.TransRecordManager
import unnamed.ReportManager
import unnamed.ToastUtil
import unnamed.ViewUtil
import unnamed.WaitDialog

class TextTransActivity : AppActivity() {

    /**
     * True while the clear and translate buttons are shown; it makes showTransBtn and hideTransBtn
     * no-ops when repeated. It also decides whether updateDetectUI hides ll_detect as INVISIBLE or
     * GONE.
     */
    private var mShowTransBtn = false

    /**
     * The height animator last started, kept so that showTransBtn can cancel a hide that is still
     * running.
     */
    private var mValueAnimator: ValueAnimator? = null

    /**
     * Created on the first delayed request and reused after that. It is dismissed by
     * changeTransStatus(true) and by onDestroy.
     */
    private var mLoadingDialog: Dialog? = null

    /**
     * Length of every button animation in milliseconds.
     */
    private val duration: Long = 100

    /**
     * Source language code passed in the intent. When it is non-empty, the hot-translation list is
     * never built, so mHasHotTrans stays false.
     */
    private var mFrom: String? = ""

    /**
     * The record shown in the result view and read by both speech buttons; the !! in onClick rely
     * on it being set whenever those buttons can be tapped. It is cleared on a failed request.
     */
    var mResultBean: DBTransRecord? = null

    /**
     * Whether the hot list had entries, so switchToInputView only brings back a list that exists.
     */
    private var mHasHotTrans: Boolean = false

    var mLanguageHelper: LanguageHelper? = null
    /**
     * Latest detection result, or null while the input is empty; failed detections leave the
     * previous value in place.
     */
    private var mDetectLang: DetectLangBean? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_text_trans
    }

    /**
     * The target language defaults to "zh-CHS" when the intent carries no "to" extra. A "data"
     * record opens the screen directly in the result view. Every language change re-runs
     * updateDetectUI, so the hint hides once the source matches the detected language.
     */
    override fun initView() {
        mFrom = intent.getStringExtra("from")
        var toLang = intent.getStringExtra("to")
        if (toLang == null) {
            toLang = "zh-CHS"
        }
        mLanguageHelper = LanguageHelper(
            this, findViewById<View>(R.id.toolbar)!!, TranslateFactory.TYPE_TEXT,
            object : LanguageHelper.OnLanguageChangedListener {
                override fun onLanguageChanged() {
                    updateDetectUI()
                }
            })
        if (!TextUtils.isEmpty(mFrom)) {
            mLanguageHelper?.selectLanguages(mFrom!!, toLang, false)
        } else {
            updateHotTrans()
        }
        val parcelableExtra = intent?.getParcelableExtra<DBTransRecord>("data")
        mResultBean = parcelableExtra
        if (parcelableExtra != null) {
            tv_from.text = mResultBean?.original
            switchToResultView()
        }
    }

    /**
     * Builds one comma-separated line of tappable language names from the config's hotTrans map.
     * It hides the row and clears mHasHotTrans when the map is null or empty.
     */
    private fun updateHotTrans() {
        //热门翻译开关
        val hotTransData = ConfigManager.getInstance().homeData?.hotTrans
        if (hotTransData.isNullOrEmpty()) {
            mHasHotTrans = false
            ll_hottrans.visibility = View.GONE
            return
        }
        mHasHotTrans = true
        val ssb = SpannableStringBuilder("")
        // Tracks the start offset of the next name. For example, names "English" (7 chars) then
        // "Japanese" (8): the first span covers 0..7 and i becomes 7. The separator then moves i
        // to 8, and the second span covers 8..16.
        var i = 0
        for ((k, v) in hotTransData) {
            if (ssb.isNotEmpty()) {
                ssb.append("，") // 添加分隔符号
                i++
            }
            ssb.append(v)

            ssb.setSpan(
                TransLinkSpan(k, object : TransLinkSpan.Listener {
                    override fun onClick(code: String) {
                        // Tapping a name selects its map key as the source language and "zh-CHS"
                        // as the target, passing true where the other calls pass false.
                        mLanguageHelper?.selectLanguages(
                            k,
                            "zh-CHS",
                            true
                        )
                    }
                }),
                i,
                i + v.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            i += v.length
        }
        hot_trans.text = ssb
        // Clears the selection highlight so a tapped link does not stay tinted.
        hot_trans.highlightColor = resources.getColor(android.R.color.transparent)
        // Without LinkMovementMethod the spans do not receive taps.
        hot_trans.movementMethod = LinkMovementMethod.getInstance()
        ll_hottrans.visibility = View.VISIBLE
    }

    override fun initData() {
        text_from.paint.isFakeBoldText = true
        // Fires for every edit, including setText(null) from clear, back and back_trans, so those
        // also hide the buttons and clear detection.
        text_from.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        btn_clear.setOnClickListener(this)
        btn_trans.setOnClickListener(this)
        btn_back_trans.setOnClickListener(this)
        copy_from.setOnClickListener(this)
        copy_to.setOnClickListener(this)
        btn_paste.setOnClickListener(this)

        playsound_from.setOnClickListener(this)
        playsound_to.setOnClickListener(this)
        tv_delect_text.setOnClickListener(this)

        setRightIcon(R.mipmap.ic_sound_settings) {
            startActivity(Intent(this, SoundSettingsActivity::class.java))
        }

        // Only an empty screen grabs focus; one opened with a record stays on the result view.
        if (mResultBean == null) {
            text_from.requestFocus()
        }
    }

    override fun onBackPressed() {
        // From the result view, back clears the input and returns to the input view rather than
        // closing the screen.
        if (cl_input.visibility != View.VISIBLE) {
            text_from.setText(null)
            switchToInputView()
        } else {
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_clear -> text_from.setText(null)
            R.id.btn_trans -> {
                // The translation runs only when requireLoginContext returns true.
                if (AccountManager.getInstance().requireLoginContext(this)) {

                    //更新翻译状态
                    ReportManager.getInstance().report(TranslateFactory.TYPE_TEXT)
                    // Disables the button and shows the progress bar. Every later path (cache hit,
                    // failure, success) restores it with changeTransStatus(true).
                    changeTransStatus(false)
                    //隐藏键盘
                    ViewUtil.hideKeyboard(text_from)
                    // Taken untrimmed, unlike the text used to show or hide the buttons.
                    val text: String = text_from.text.toString()
                    tv_from.text = text
                    // 查找本地翻译记录
                    val findRecord: DBTransRecord? =
                        TransRecordManager.getInstance()
                            .findRecord(text, mLanguageHelper!!.langFrom, mLanguageHelper!!.langTo)
                    if (findRecord != null) {
                        // Stops the speech buttons' loading state only when the found record
                        // differs from the one already shown.
                        if (mResultBean == null || findRecord != mResultBean) {
                            reset(playsound_to)
                            reset(playsound_from)
                        }
                        mResultBean = findRecord
                        // 重置 ID
                        findRecord.id = 0
                        switchToResultView()
                        changeTransStatus(true)
                        return
                    }

                    // 有延迟时显示loading并延迟请求
                    val minutes = AccountManager.getInstance()
                    if (minutes.remainingTime > 0) {
                        if (mLoadingDialog == null) {
                            mLoadingDialog =
                                WaitDialog.Builder(this).setMessage("翻译中").setCancelable(false)
                                    .setCanceledOnTouchOutside(false).create()
                        }
                        mLoadingDialog?.show()
                        window.decorView.postDelayed(mPostRunnable, minutes.remainingTime)
                    } else {
                        mPostRunnable.run()
                    }


                }
            }
            R.id.btn_back_trans -> {
                text_from.setText(null)
                switchToInputView()
            }
            R.id.copy_from -> {
                ClipboardUtils.copy(tv_from.text.toString())
                ToastUtil.show("复制成功")
            }
            R.id.copy_to -> {
                ClipboardUtils.copy(tv_to.text.toString())
                ToastUtil.show("复制成功")
            }
            // Source speech uses ttsLangFrom, while target speech uses langTo. Both buttons are
            // visible only when switchToResultView saw the matching speak flag equal to 1.
            R.id.playsound_from -> playSound(
                mResultBean!!.md5From!!,
                mResultBean!!.original!!,
                mResultBean!!.ttsLangFrom!!,
                playsound_from
            )
            R.id.playsound_to -> playSound(
                mResultBean!!.md5To!!,
                mResultBean!!.result!!,
                mResultBean!!.langTo!!,
                playsound_to
            )
            R.id.tv_delect_text -> {
                // Swaps the source to the detected language and keeps the current target. Nothing
                // happens before any detection has succeeded.
                if (mDetectLang != null) mLanguageHelper?.selectLanguages(
                    mDetectLang!!.lang,
                    mLanguageHelper!!.langTo, false
                )
            }
            R.id.btn_paste -> {
                // Setting the text goes through the watcher, so detection and the button animation
                // follow.
                val text = ClipboardUtils.paste(this)
                text_from.setText(text)
            }
            else -> {}
        }
    }


    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared TTS player when the screen goes away.
        TtsManager.getInstance().release()
        // A delayed request still waiting would run on the closed screen.
        window.decorView.removeCallbacks(mPostRunnable)
        mLoadingDialog?.dismiss()
    }

    /**
     * Reads the input when it runs, not when translate was pressed. The non-cancelable dialog is
     * what keeps the text from changing during a delay.
     */
    private val mPostRunnable = Runnable {
        val text: String = text_from.text.toString()
        val post =
            EasyHttp.post(this).api(CloudTransApi().apply {
                setFrom(mLanguageHelper!!.langFrom)
                setTo(mLanguageHelper!!.langTo)
                setText(text)
                setType("1")
            })
        post.request(object : OnHttpListener<TransTextBean> {
            override fun onHttpFail(e: Throwable?) {
                // A failed request leaves no result and shows the error's message, which may be
                // null.
                mResultBean = null
                ToastUtil.show(e?.message)
                changeTransStatus(true)
            }

            override fun onHttpSuccess(res: TransTextBean) {

                // Stamps the current target language onto the response before conversion, and
                // again onto the converted record.
                res.translation.langTo =
                    mLanguageHelper!!.langTo
                mResultBean = res.translation.toDbTransRecord()
                mResultBean?.langTo = res.translation.langTo
                // The result is stored both through TransRecordManager and, in saveTrans, in the
                // database.
                TransRecordManager.getInstance().saveRecord(mResultBean!!)
                // A new result invalidates any loading state left on the speech buttons.
                reset(playsound_to)
                reset(playsound_from)
                switchToResultView()
                // Must follow switchToResultView: that call sets playsound_to visible only when
                // toSpeak is 1, so auto-play is skipped for languages without speech.
                if (ConfigHolder.getInstance().isAutoPlay()) {
                    if (playsound_to.visibility == View.VISIBLE) {
                        playsound_to.performClick()
                    }
                }
                // saveTrans runs after switchToResultView, so the view has already read
                // mResultBean before the background insert changes its time and id.
                saveTrans()
                changeTransStatus(true)
            }
        })
    }

    /**
     * Stops the loading indicator on one speech button.
     */
    fun reset(v: SoundImageView) {
        v.stopLoading()
    }

    /**
     * 存储点击翻译结果结果到数据库中
     */
    fun saveTrans() {
        // Runs on the IO dispatcher in GlobalScope, so it is not cancelled when the screen closes.
        // It stores the id that insert returns on the record, then posts HomeDataChangedEvent.
        GlobalScope.launch(Dispatchers.IO) {
            mResultBean?.createTime = System.currentTimeMillis()
            mResultBean?.id = DatabaseManager.getInstance().database.transRecordDao()
                .insert(mResultBean!!)
            EventBus.getDefault().post(HomeDataChangedEvent())
        }
    }

    /**
     * false means busy: the button is disabled, its label hidden and the progress bar shown. true
     * reverses this and closes the loading dialog.
     */
    fun changeTransStatus(showText: Boolean) {
        // The delayed request's loading dialog goes with its answer.
        if (showText) mLoadingDialog?.dismiss()
        btn_trans.isEnabled = showText
        text_trans.visibility = if (showText) View.VISIBLE else View.GONE
        trans_progress_bar.visibility = if (showText) View.GONE else View.VISIBLE
    }

    private fun switchToInputView() {
        cl_input.visibility = View.VISIBLE
        cl_result_form.visibility = View.GONE
        if (mHasHotTrans)
            ll_hottrans.visibility = View.VISIBLE
    }

    /**
     * Fills the result view entirely from mResultBean. A speech button shows only when its speak
     * flag is exactly 1, and the hot list is always hidden here.
     */
    fun switchToResultView() {
        cl_input.visibility = View.GONE
        cl_result_form.visibility = View.VISIBLE
        tv_to.text = mResultBean?.result
        tv_result_lang_form.text = mResultBean?.shortForm
        tv_result_lang_to.text = mResultBean?.shortTo
        playsound_from.visibility =
            if (mResultBean?.fromSpeak == 1) View.VISIBLE else View.GONE
        playsound_to.visibility =
            if (mResultBean?.toSpeak == 1) View.VISIBLE else View.GONE
        ll_hottrans.visibility = View.GONE
    }

    private fun onTextChanged() {
        // Trimmed, so input of only spaces counts as empty and hides the buttons.
        val text = text_from.text.toString().trim()
        detectText(text)
        if (TextUtils.isEmpty(text)) {
            hideTransBtn()
        } else {
            showTransBtn()
        }
    }

    private fun detectText(text: String) {
        // Only the last 16 characters are sent for detection. For example, a 20-character input is
        // cut with substring(4), keeping characters 4 through 19.
        val detectText =
            if (text.length > 16) text.substring(text.length - 16) else text
        // Empty input clears the detection and hint without sending a request.
        if (TextUtils.isEmpty(detectText)) {
            mDetectLang = null
            updateDetectUI()
            return
        }
        EasyHttp.post(this)
            .api(DetectLangApi().apply {
                setFromLan(mLanguageHelper!!.langFrom)
                setText(detectText)
            }).request(object : OnHttpListener<DetectLangBean> {
                override fun onHttpSuccess(result: DetectLangBean) {
                    mDetectLang = result
                    updateDetectUI()
                }

                override fun onHttpFail(e: Throwable?) {

                }
            })
    }

    private fun updateDetectUI() {
        // The hint shows only for a detection that differs from the current source language.
        // Otherwise it is INVISIBLE while the buttons are shown, keeping the height the animators
        // set, or GONE when they are hidden.
        if (mDetectLang != null && mLanguageHelper?.langFrom != mDetectLang?.lang) {
            tv_delect_text.text = mDetectLang?.name
            ll_detect.visibility = View.VISIBLE
        } else {
            if (mShowTransBtn)
                ll_detect.visibility = View.INVISIBLE
            else
                ll_detect.visibility = View.GONE
        }
    }

    /**
     * Shrinks the clear button from full size to nothing, then collapses btn_trans and ll_detect
     * from full height to 0 over the same 100 ms. Both end as GONE whether the animation finishes
     * or is cancelled. The paste button comes back at once.
     */
    private fun hideTransBtn() {
        if (!mShowTransBtn) return
        mShowTransBtn = false
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            btn_clear, PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        )
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                btn_clear.visibility = View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {
                btn_clear.visibility = View.GONE
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
        animator.duration = duration
        animator.start()

        // Kept visible so the collapse can be seen; the end listener removes it.
        btn_trans.visibility = View.VISIBLE
        btn_paste.visibility = View.VISIBLE
        val maxHeight: Int = resources.getDimensionPixelSize(R.dimen.dp_38)
        val height: Int = resources.getDimensionPixelSize(R.dimen.dp_24)
        mValueAnimator = ValueAnimator.ofFloat(1f, 0f)
        mValueAnimator?.duration = duration
        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->
            var layoutParams: ViewGroup.LayoutParams = btn_trans.layoutParams
            // At animatedValue 0.5, the button is half of the dp_38 height; at 0 it has no height.
            layoutParams.height =
                (maxHeight * animator.animatedValue.toString().toFloat()).toInt()
            btn_trans.layoutParams = layoutParams

            layoutParams = ll_detect.layoutParams
            layoutParams.height = (height * animator.animatedValue.toString().toFloat()).toInt()
            ll_detect.layoutParams = layoutParams

        })
        mValueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                btn_trans.visibility = View.GONE
                ll_detect.visibility =
                    View.GONE
            }

            override fun onAnimationCancel(animator: Animator) {
                btn_trans.visibility = View.GONE
                ll_detect.visibility =
                    View.GONE
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
        mValueAnimator?.start()
    }

    /**
     * The reverse of hideTransBtn: grows the clear button and expands both heights from 0 to full,
     * and hides paste. It needs no end listener because the views stay visible at full height.
     */
    private fun showTransBtn() {
        if (mShowTransBtn) return
        mShowTransBtn = true
        btn_clear.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            btn_clear, PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.start()
        // A hide still running would set the button GONE when it ends.
        mValueAnimator?.cancel()
        btn_trans.visibility = View.VISIBLE
        // INVISIBLE rather than VISIBLE, so the row takes space while it grows. updateDetectUI
        // shows it only when a differing language was detected.
        ll_detect.visibility = View.INVISIBLE
        btn_paste.visibility = View.GONE
        val maxHeight: Int = resources.getDimensionPixelSize(R.dimen.dp_38)
        val height: Int = resources.getDimensionPixelSize(R.dimen.dp_24)
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mValueAnimator?.duration = duration
        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->
            var layoutParams: ViewGroup.LayoutParams = btn_trans.layoutParams
            layoutParams.height =
                (maxHeight * animator.animatedValue.toString().toFloat()).toInt()
            btn_trans.layoutParams = layoutParams
            layoutParams = ll_detect.layoutParams
            layoutParams.height = (height * animator.animatedValue.toString().toFloat()).toInt()
            ll_detect.layoutParams = layoutParams
        })
        mValueAnimator?.start()
    }

    /**
     * Speaks the text through TtsManager with the given key, language and button, only after the
     * login check passes.
     */
    private fun playSound(
        md5: String, text: String, lang: String,
        imageView: SoundImageView
    ) {
        if (AccountManager.getInstance().requireLoginContext(this)) {
            TtsManager.getInstance().speak(
                this, md5, text,
                lang, imageView
            )
        }

    }
}
