/*
 * Runs an image translation. The picked image is copied to a fixed cache file and uploaded with
 * its size, languages, scene and type. The server result is then either rendered directly or, for
 * type 18, retranslated line by line through a TextTransTask and written back into the OCR regions
 * before rendering. Rendering runs on an IO coroutine, and outcomes reach the Callback on the main
 * thread as error codes -1003 (HTTP), -1006 (decode or render) or -1009 (text translation).
 * cancel() sets a shared flag that drops HTTP and render results, and it also cancels the single
 * tracked text task.
 */
package com.quavavo.pztranslate.manager

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.ImageTransOcrApi
import com.quavavo.pztranslate.http.model.TransImageOcrBean
import com.quavavo.pztranslate.http.model.TransYDRespone
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.BitmapUtils
import unnamed.CryptoUtils
import unnamed.AppFileUtils
import unnamed.ImageFileUtils
import unnamed.LogUtils
import unnamed.OcrLineConverter
import unnamed.ToastUtil
import unnamed.TransImageRenderer
import unnamed.TransStatsManager

class TransImage3Task(private val callback: Callback) {
    /**
     * Set only by cancel() and never reset, so once cancelled this instance silently drops later
     * HTTP results and finished renders.
     */
    private var cancelled = false
    /**
     * Holds the text translation currently in flight; startTextTranslation cancels and replaces
     * it, and cancel() stops it.
     */
    private var textTask: TextTransTask? = null

    /** 取消当前正在进行的翻译任务 **/
    fun cancel() {
        cancelled = true
        textTask?.cancel()
    }

    /** 翻译完成后回调 **/
    interface Callback {
        fun onSuccess(respone: TransYDRespone)
        fun onFailure(respone: TransYDRespone)
    }

    /**
     * A non-empty bean.renderImage is decoded and used as the translated layer; otherwise the
     * layer is drawn from line beans built for the target language. That layer is composed over
     * the original and re-encoded as base64. Any exception is logged and reported as -1006.
     */
    fun generateTransImage(cacheFile: File, bean: TransImageOcrBean, to: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val beanList: List<LineWordsOcrBean> = OcrLineConverter.buildBeansFromTransOcr(bean, to)
                // 生成翻译图片
                val bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
                // 本地渲染：服务端返回了 renderImage 时直接使用
                var transBmp = if (!TextUtils.isEmpty(bean.renderImage)) {
                    BitmapUtils.decodeBase64ToBitmap(bean.renderImage)
                } else {
                    TransImageRenderer.drawTransBitmap(bitmap, beanList)
                }

                val result = TransImageRenderer.composeTransImage(AppApplication.instance, bitmap, transBmp, beanList)

                // 返回图片转为 base64
                val renderImage = BitmapUtils.encodeBitmapToBase64(result)
                // Recycling waits until the base64 string exists, because encoding still reads
                // result's pixels; it also happens before the cancel check, so memory is freed
                // even when the result is dropped.
                result.recycle()
                transBmp.recycle()
                bitmap.recycle()
                if (cancelled) return@launch
                withContext(Dispatchers.Main) {
                    val response = TransYDRespone().apply {
                        transResultText = bean.transResultText
                        this.renderImage = renderImage
                        this.isRecommendFast = bean.isRecommendFast
                        // "0" marks success. The text and isRecommendFast are copied unchanged
                        // from the server bean.
                        errorCode = "0"
                    }
                    callback.onSuccess(response)
                }
            } catch (e: Exception) {
                LogUtils.logException(e)
                withContext(Dispatchers.Main) {
                    callback.onFailure(TransYDRespone("-1006", "翻译失败"))
                }
            }
        }
    }

    fun translateImage(owner: LifecycleOwner, transType: Int, file: File, from: String, to: String) {
        postImageForOcr(owner, transType, file, from, to,)
    }

    /**
     * type == 18 走 OCR + 文本翻译流程（使用本地 ocrResult 渲染）
     */
    private fun postImageForOcr(owner: LifecycleOwner, type: Int, file: File, from: String, to: String ) {
        // The fixed name means each call overwrites the previous copy. If copying throws, the
        // original file is decoded and uploaded instead.
        var cacheFile = File(AppApplication.instance.cacheDir, "ydpostimage5")
        if (cacheFile.exists()) cacheFile.delete()

        try {
            ImageFileUtils.copyImage(file.absolutePath, cacheFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            cacheFile = file
        }

        // The bitmap is needed only for its width and height. An undecodable image fails with
        // -1006 before any request is sent.
        val chooseImgbitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
        if (chooseImgbitmap == null) {
            callback.onFailure(TransYDRespone("-1006", "翻译失败"))
            return
        }
        val start = System.currentTimeMillis()
        EasyHttp.post(owner).api(
            ImageTransOcrApi().apply {
                setFrom(from)
                setTo(to)
                setImageWidth(chooseImgbitmap.width)
                setImageHeight(chooseImgbitmap.height)
                setImageFile(cacheFile)
                setSceneType(ConfigManager.getInstance().getTransScene().toString())
                setType(type.toString())
            }
        ).request(object : OnHttpListener<TransImageOcrBean> {
            override fun onHttpSuccess(result: TransImageOcrBean) {
                if (cancelled) return
                 // For type 18, the elapsed request time is passed on as the OCR duration for
                 // statistics. Every other type skips text translation.
                 if (type == 18) {
                    // 走 OCR + 文本翻译流程
                    startTextTranslation(owner, type, cacheFile, from, to, result, System.currentTimeMillis() - start)
                }else{
                     // 直接生成翻译图片
                     generateTransImage(cacheFile, result, to)
                 }
            }

            override fun onHttpFail(e: Throwable?) {
                if (cancelled) return
                // The message is shown as a toast and also returned with code -1003, falling back
                // to a default text when the exception or its message is null.
                ToastUtil.show(e?.message ?: "翻译失败，请重试")
                callback.onFailure(TransYDRespone("-1003", e?.message ?: "翻译失败，请重试"))
            }
        })

        // Safe to recycle here because only the dimensions, already copied into the API object,
        // were used.
        chooseImgbitmap.recycle()
    }


    /**
     * Mirrors postImageForOcr's caching, but instead of calling the API it parses a
     * TransImageOcrBean from the asset test.json on IO. It then runs the type-18 text flow on the
     * main thread, reporting the parse time as the OCR duration.
     */
    fun startTransTest(owner: LifecycleOwner, transType: Int, chooseImgfile: File, from: String, to: String) {
        var cacheFile = File(AppApplication.instance.cacheDir, "ydpostimage5")
        if (cacheFile.exists()) cacheFile.delete()

        try {
            ImageFileUtils.copyImage(chooseImgfile.absolutePath, cacheFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            cacheFile = chooseImgfile
        }

        val chooseImgbitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Log.d("tester","pasrestart="+"")
                val start = System.currentTimeMillis()
                val json = AppFileUtils.getAssetFileContent("test.json")
                val bean = Gson().fromJson(json, TransImageOcrBean::class.java)
                Log.d("tester","pasrestart="+(System.currentTimeMillis() - start))
                withContext(Dispatchers.Main) {
                    startTextTranslation(owner, transType, cacheFile, from, to, bean, System.currentTimeMillis() - start)
                }
            } catch (e: Exception) {
                LogUtils.logException(e)
                withContext(Dispatchers.Main) {
                    callback.onFailure(TransYDRespone("-1006", "翻译失败"))
                }


            }
        }


        chooseImgbitmap.recycle()
    }


    /**
     * 用文本翻译结果替换 OCR 结果中的译文，然后生成翻译图片
     */
    private fun startTextTranslation(
        owner: LifecycleOwner,
        type: Int,
        cacheFile: File,
        from: String,
        to: String,
        bean: TransImageOcrBean,
        ocrDurationMs: Long
    ) {

        // The loop in onSuccess pairs translations[i] with ocrResult.regions[i] by position, so
        // any regions beyond translations.size keep their existing text.
        val translations: List<LineWordsOcrBean> = OcrLineConverter.buildBeansMerged(bean, to)




        // Only one text task may report at a time, so the previous one is cancelled before it is
        // replaced.
        textTask?.cancel()
        textTask = TextTransTask(object : TextTransTask.TransCallback {
            override fun onSuccess(channel: String, tokenCount: Int, charCount: Int, durationMs: Long) {
                // Both durations are narrowed to Int for the stats report.
                TransStatsManager.instance.reportTrans(type, from, to, channel, charCount, ocrDurationMs.toInt(), durationMs.toInt(), tokenCount)
                val regions = bean.ocrResult?.regions
                if (regions != null) {
                    for ((i, region) in regions.withIndex()) {
                        if (i < translations.size) {
                            val translation = translations[i].trans
                            // A one-line region takes the whole translation. A multi-line region
                            // is split on lineBreakTag only if the piece count equals the line
                            // count and the last piece is non-empty; for example, three lines and
                            // "a<tag>b<tag>c" give a, b and c. In every other case the tags are
                            // stripped and the text goes to region.text.
                            if (region.lines?.size == 1) {
                                region.lines[0].transText = translation
                            } else {

                                if (translation != null && translation.contains(OcrLineConverter.lineBreakTag)) {
                                    val split = translation.split(OcrLineConverter.lineBreakTag)
                                    val lastPiece = split.get(split.size - 1)
                                    if (split.size == region.lines.size && !TextUtils.isEmpty(lastPiece)) {
                                        for ((lineIndex, line) in region.lines.withIndex()) {
                                            line.transText = split.get(lineIndex)
                                        }
                                    } else {
                                        region.text = translation.replace(OcrLineConverter.lineBreakTag, "")
                                    }

                                } else {
                                    region.text = translation
                                }
                            }
                        }
                    }
                }
                // 生成翻译图片
                generateTransImage(cacheFile, bean, to)

            }

            override fun onError(message: String?) {
                // Reported as -1009, using the task's message or the default text.
                callback.onFailure(TransYDRespone("-1009", message ?: "翻译失败"))
            }
        }, type)

        // 解密
        var keys = ArrayList<String>()
        // Each key is decrypted before translateLines reads transConfig. The list is replaced only
        // when at least one key exists, so a null or empty key list leaves the config untouched.
        val encryptedKeys = bean.transConfig?.key
        if (encryptedKeys != null) {
            for (key in encryptedKeys) {
                keys.add(CryptoUtils.decrypt(key, "YOUR_DECRYPT_KEY"))
            }
        }
        if(keys.isNotEmpty()){
            bean.transConfig?.key = keys
        }

        // Starts only after the callback and decrypted keys are in place.
        textTask?.translateLines(owner,bean.transConfig,translations, from, to)
    }
}
