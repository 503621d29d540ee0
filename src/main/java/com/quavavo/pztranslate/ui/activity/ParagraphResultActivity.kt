/*
 * Shows a saved photo translation one recognized line at a time and reads lines aloud. loadRecord
 * fetches the record by the intent's id on an IO coroutine, parses its JSON line list and hands it
 * to the image view on the UI thread. Tapping a line, or using previous and next, goes through
 * switchBean, which sets mCurIndex and mCurLineBean, opens the result panel and starts speech.
 * Speech runs from playTts to the TtsCallback and then to MediaPlayer. A translation fetched for a
 * line is stored on that line and written back to the data file in onDestroy.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.http.api.CloudTransApi
import com.quavavo.pztranslate.http.model.TransTextBean
import com.quavavo.pztranslate.manager.TextToTtsTask
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.slidinguppanel.SlidingUpPanelLayout
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.activity_photo_paragraph_result.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ClipboardUtils
import unnamed.ConfigHolder
import unnamed.DatabaseManager
import unnamed.FileTextWriter
import unnamed.JsonUtils
import unnamed.PrefsUtil
import unnamed.ToastUtil
import unnamed.UrlUtils
import unnamed.SoundPlayer

class ParagraphResultActivity : AppActivity(), View.OnClickListener, TextToTtsTask.TtsCallback {

    private var mDBTransRecord: DBTransRecord? = null
    private var mWordsLineBeans: ArrayList<LineWordsOcrBean>? = null

    /**
     * Set only when a translation arrives; updateJsonData saves the line list only while this is
     * true.
     */
    var mIsDataChanged = false
    override fun initData() {

    }

    /**
     * A missing "id" extra gives -1, and loadRecord then gets that id from the DAO. The panel
     * stays untouchable until showResult opens it for a selected line.
     */
    override fun initView() {
        initViews()
        val transId = intent.getLongExtra("id", -1)
        loadRecord(transId)
        cl_result.setTouchEnabled(false)
        setOnClickListener(
            btn_copy,
            btn_speed,
            btn_last,
            btn_next,
            btn_play,
            iv_wave_result,
            iv_wave_origin,
            btn_close,
            iv_settings
        )
    }

    private fun initViews() {
        image.setSelectedOnly(true)
        image.setSelectMode(true)
        // A tap on a line in the image goes through switchBean, the same path the previous and
        // next buttons use.
        image.setOnPointClickListener { index, lineWordsOcrBean ->
            switchBean(index, lineWordsOcrBean)
        }
    }

    /**
     * True from playTts until onTtsSuccess or onTtsError, and the wave buttons refuse to start
     * speech while it is set.
     */
    private var mIsLoading = false
    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Returns true if any line's fromLang is "en", for example ["zh", "en"] gives true. Returns
     * false for a null or empty list. It decides whether the button that opens word results is
     * shown.
     */
    private fun canWord(): Boolean {
        var res = false
        mWordsLineBeans?.forEach {
            res = res or (it.fromLang == "en")
        }
        return res
    }

    /**
     * The record and its data file are read off the main thread. Views are changed only inside
     * runOnUiThread. A record missing dataPath, srcPath, langFrom or langTo throws at its !!.
     */
    private fun loadRecord(id: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            mDBTransRecord = DatabaseManager.getInstance().database.transRecordDao().getById(id)
            if (mDBTransRecord == null) {
                finish()
                return@launch
            }
            val res = FileTextWriter.readText(mDBTransRecord!!.dataPath!!)
            val lineBeanListType = object : TypeToken<List<LineWordsOcrBean?>?>() {}.type
            mWordsLineBeans = JsonUtils.fromJson(res, lineBeanListType)
            this@ParagraphResultActivity.runOnUiThread {
                image.setImageBitmap(BitmapFactory.decodeFile(mDBTransRecord!!.srcPath!!))
                image.setLines(mWordsLineBeans)
                tb_lang_form.text = TranslateFactory.getLanguageName(TranslateFactory.TYPE_IMAGE, mDBTransRecord!!.langFrom!!)
                tb_lang_to.text = TranslateFactory.getLanguageName(TranslateFactory.TYPE_IMAGE, mDBTransRecord!!.langTo!!)
                // mCurIndex is still -1 here, so btn_last (index > 0) starts disabled.
                updateBtns()
                if (canWord()) {
                    btn_speed.isEnabled = true
                    btn_speed.visibility = View.VISIBLE
                } else {
                    btn_speed.isEnabled = false
                    btn_speed.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * The selected line. showResult and the wave buttons dereference it with !!, so they rely on
     * it being set.
     */
    private var mCurLineBean: LineWordsOcrBean? = null

    private var mTextToTtsTask: TextToTtsTask? = null
    /**
     * Shows the progress bar and cancels any earlier task before building a new one, so each
     * request has its own task. The md5 of text plus language is cached on the line and passed as
     * the audio key. For example, texts "Hello" with fromLang "en" hashes "Helloen". A null
     * language is appended as "null".
     */
    private fun playTts(isFrom: Boolean, lineWordsOcrBean: LineWordsOcrBean) {
        updateLoadingStatus(true)
        mTextToTtsTask?.cancel()
        mTextToTtsTask = TextToTtsTask(this)
        if (isFrom) {
            if (lineWordsOcrBean.fromMd5.isNullOrEmpty()) {
                lineWordsOcrBean.fromMd5 = UrlUtils.md5(
                    (lineWordsOcrBean.texts ?: "") + lineWordsOcrBean.fromLang
                )
            }
            mTextToTtsTask?.fetchTts(
                this,
                lineWordsOcrBean.fromMd5,
                lineWordsOcrBean.texts ?: "",
                lineWordsOcrBean.fromLang ?: ""
            )
        } else {
            if (lineWordsOcrBean.toMd5.isNullOrEmpty()) {
                lineWordsOcrBean.toMd5 = UrlUtils.md5(
                    (lineWordsOcrBean.trans ?: "") + lineWordsOcrBean.toLang
                )
            }
            mTextToTtsTask?.fetchTts(
                this,
                lineWordsOcrBean.toMd5,
                lineWordsOcrBean.trans ?: "",
                lineWordsOcrBean.toLang ?: ""
            )
        }
    }

    /**
     * Runs when playback completes, so the icon goes back to play.
     */
    private fun resetPlay() {
        btn_play.setImageResource(R.drawable.ic_audio_play)
    }

    /**
     * Any earlier player is released first, so only one exists at a time. prepare() blocks until
     * the file is ready. The speed from ConfigHolder passes through SoundPlayer.normalizeSpeed
     * before start.
     */
    private fun initMediaPlayer(fileName: String?) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
            }
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setDataSource(fileName)
            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer!!.prepare()
            mMediaPlayer?.playbackParams =
                mMediaPlayer?.playbackParams?.setSpeed(SoundPlayer.normalizeSpeed(ConfigHolder.getInstance().speed.toFloat()))!!
            mMediaPlayer?.setOnCompletionListener { mp: MediaPlayer? -> resetPlay() }
            mMediaPlayer?.start()
            btn_play.setImageResource(R.drawable.ic_audio_pause)
        } catch (e: IOException) {
            e.printStackTrace()
            // A player that could not prepare can't play: it goes, and the user is told.
            mMediaPlayer?.release()
            mMediaPlayer = null
            ToastUtil.show("播放失败")
        }
    }

    /**
     * The file is deleted and recreated, so the JSON fully replaces the old contents.
     */
    private fun saveFile(file: File, res: String) {
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        FileTextWriter.write(file, res)
    }

    /**
     * -1 means no line is selected yet. Previous and next step from this value.
     */
    private var mCurIndex = -1


    /**
     * A null line does nothing. A line without a translation shows a placeholder and requests one.
     * Either way it reads the original aloud, using mCurLineBean, which switchBean sets before
     * calling here.
     */
    private fun showResult(lineBean: LineWordsOcrBean?) {
        if (lineBean == null) {
            return
        }
        cl_result.setTouchEnabled(true)
        cl_result.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
        btn_handle.visibility = View.VISIBLE
        btn_tips.visibility = View.GONE
        cl_trans_content.visibility = View.VISIBLE
        tv_original.text = lineBean.texts
        if (lineBean.trans.isNullOrEmpty()) {
            tv_result.text = "正在翻译..."
            iv_wave_result.visibility = View.GONE
            transText(lineBean)
        } else {
            tv_result.text = lineBean.trans
            iv_wave_result.visibility = View.VISIBLE
        }
        playTts(true, mCurLineBean!!)
    }


    /**
     * Choosing the line that is already selected is ignored, so speech does not restart. Index and
     * line are stored before showResult and updateBtns because both read them.
     */
    private fun switchBean(index: Int, lineBean: LineWordsOcrBean?) {
        if (mCurLineBean == lineBean) {
            return
        }
        mCurIndex = index
        mCurLineBean = lineBean

        showResult(lineBean)
        updateBtns()

    }

    private fun transText(lineBean: LineWordsOcrBean) {

        // The from and to languages come from the loaded record, so this must run after loadRecord
        // has finished.
        EasyHttp.post(this).api(CloudTransApi().apply {
            setFrom(mDBTransRecord?.langFrom)
            setTo(mDBTransRecord!!.langTo)
            setText(lineBean.texts)
            setType("22")
        }).request(object : OnHttpListener<TransTextBean> {
            // The translation is stored on the bean, so showResult won't request it again. The
            // change flag makes onDestroy write the list back to the data file. The views show it
            // only while its line is still the selected one.
            override fun onHttpSuccess(result: TransTextBean) {
                lineBean.trans = result.translation.result
                mIsDataChanged = true
                if (lineBean !== mCurLineBean) return
                tv_result.text = lineBean.trans
                iv_wave_result.visibility = View.VISIBLE
            }

            // The line keeps no translation, so showing it again sends a new request.
            override fun onHttpFail(e: Throwable?) {
                ToastUtil.show(e?.message)
            }

        })
    }

    /**
     * A disabled button is dimmed to 60% opacity.
     */
    private fun updateBtn(imageView: View, enabled: Boolean) {
        imageView.isEnabled = enabled
        imageView.alpha = if (enabled) 1f else 0.6f
    }

    /**
     * With 5 lines, index 4 disables next and index 0 disables previous. The play button is always
     * enabled.
     */
    private fun updateBtns() {
        updateBtn(btn_play, true)
        updateBtn(btn_next, mCurIndex < image.lineCount - 1)
        updateBtn(btn_last, mCurIndex > 0)
    }

    /**
     * Serializes the whole list on an IO coroutine and overwrites the record's data file.
     */
    private fun updateJsonData() {
        if (mIsDataChanged) {
            GlobalScope.launch(Dispatchers.IO) {
                val res = JsonUtils.toJson(mWordsLineBeans)
                saveFile(File(mDBTransRecord!!.dataPath!!), res)
            }
        }

    }


    /**
     * Speech work is cancelled, changed translations are saved, and then the player is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        TtsManager.getInstance().release()
        mTextToTtsTask?.cancel()
        updateJsonData()
        if (mMediaPlayer != null) mMediaPlayer!!.release()
        mMediaPlayer = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_paragraph_result
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The buttons' enabled state keeps the index inside 0 until lineCount - 1. The view's
            // selection is moved first, then the line it returns is shown.
            R.id.btn_last -> {
                mCurIndex--
                image.selectLine(mCurIndex)
                switchBean(mCurIndex, image.getLineBean(mCurIndex))
            }
            R.id.btn_next -> {
                mCurIndex++
                image.selectLine(mCurIndex)
                switchBean(mCurIndex, image.getLineBean(mCurIndex))
            }
            // With no line selected, the first line is selected, and switchBean starts its speech.
            // Otherwise play toggles pause or resume on the current player.
            R.id.btn_play -> {
                if (mCurLineBean == null) {
                    if (!mWordsLineBeans.isNullOrEmpty()) {
                        image.selectLine(0)
                        switchBean(0, mWordsLineBeans!![0])
                    }
                    return
                }
                if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                    mMediaPlayer?.pause()
                    btn_play.setImageResource(R.drawable.ic_audio_play)
                } else {
                    mMediaPlayer?.start()
                    btn_play.setImageResource(R.drawable.ic_audio_pause)
                }
            }
            R.id.btn_close -> {
                finish()
            }
            R.id.iv_settings -> {
                startActivity(Intent(this, SoundSettingsActivity::class.java))
            }
            R.id.btn_speed -> {
                // Opens the word results screen for this same record id.
                startActivity(
                    Intent(
                        this@ParagraphResultActivity,
                        WordResultActivity::class.java
                    ).apply { putExtra("id", mDBTransRecord!!.id) })
            }
            R.id.btn_copy -> {
                // Copies the original and its translation, separated by a blank line.
                mCurLineBean?.apply {
                    ClipboardUtils.copy(("${texts}\n\n${trans}"))
                    ToastUtil.show("复制成功")
                }
            }
            R.id.iv_wave_origin -> {
                // Waits while speech audio is still being fetched, then speaks the selected line's
                // original text.
                if (mIsLoading) {
                    ToastUtil.show("数据未加载完成，请稍等")
                    return
                }
                playTts(true, mCurLineBean!!)
            }
            R.id.iv_wave_result -> {
                // Waits while speech audio is still being fetched, then speaks the selected line's
                // translation.
                if (mIsLoading) {
                    ToastUtil.show("数据未加载完成，请稍等")
                    return
                }
                playTts(false, mCurLineBean!!)
            }
        }
    }


    override fun isStatusBarDarkFont(): Boolean {
        return false
    }


    /**
     * The fetched audio file is played right away.
     */
    override fun onTtsSuccess(file: File) {
        updateLoadingStatus(false)
        initMediaPlayer(file.absolutePath)
    }

    override fun onTtsError(errMsg: String?) {
        updateLoadingStatus(false)
        ToastUtil.show(errMsg ?: "播放失败")
    }


    /**
     * The progress bar and the play button take the same place, so only one is visible at a time.
     */
    private fun updateLoadingStatus(isLoading: Boolean) {
        mIsLoading = isLoading
        if (isLoading) {
            tts_progress_bar.visibility = View.VISIBLE
            btn_play.visibility = View.GONE
        } else {
            tts_progress_bar.visibility = View.GONE
            btn_play.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the speed in preferences under "float_para_tts_speed". initMediaPlayer takes its
     * speed from ConfigHolder.
     */
    fun setSpeed(speed: Float) {
        PrefsUtil.put(this, "float_para_tts_speed", speed)
    }
}
