/*
 * Translates a photo in one run. The image is compressed into a fixed cache file, or the original
 * is used if compression throws. The file is decoded once to check it and read its size, then
 * posted to the OCR translation API with the language pair and a mode type. On HTTP success, an IO
 * coroutine turns the OCR result into line beans and picks a background image, either the server's
 * Base64 render or one drawn locally. It composes and Base64-encodes the final image and hands it
 * to the callback on the main thread. The cancelled flag is checked when each HTTP callback starts
 * and again just before success is reported. startTransTest runs the same pipeline on parsed asset
 * JSON.
 */
package com.quavavo.pztranslate.manager

import android.graphics.Bitmap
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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BitmapUtils
import unnamed.CrashLogger
import unnamed.AppFileUtils
import unnamed.ImageCompressUtil
import unnamed.OcrLineConverter
import unnamed.PrefsUtil
import unnamed.ToastUtil
import unnamed.TransImageRenderer

/**
 * An instance holds one callback and a cancelled flag that is never reset, so after cancel() every
 * later startTrans on the same instance delivers no HTTP result or success.
 */
class TransImage2Task(private val callback: TransResultCallback) {
    /**
     * Success is always posted through withContext(Dispatchers.Main). The bitmap-decode failure in
     * startTransLocal is called synchronously on the caller's thread, before any request is made.
     */
    interface TransResultCallback {
        /**
         * 识别/翻译成功
         *
         * @param result 包含 renderImage（Base64 编码的翻译结果图）等
         */
        fun onSuccess(result: TransYDRespone)

        /**
         * 识别/翻译失败
         *
         * @param result 包含错误码与错误信息
         */
        fun onFailure(result: TransYDRespone)
    }

    /**
     * Once true, it stays true. It silences both HTTP callbacks and the final success post, but
     * not the coroutine's exception path.
     */
    private var cancelled = false
    fun cancel() {
        cancelled = true
    }

    fun startTrans(owner: LifecycleOwner, file: File, from: String, to: String) {
        // 使用本地方式调用翻译
        startTransLocal(owner, file, from, to)
    }

    /**
     * 本地方式调用图片翻译接口
     */
    private fun startTransLocal(owner: LifecycleOwner, imageFile: File, from: String, to: String) {
        // Every call reuses this same cache path, so an earlier run's output is deleted before
        // compressing into it again.
        val imgFile = File(
            AppApplication.getApp().getCacheDir(),
            "ydpostimage5"
        )
        if (imgFile.exists()) {
            imgFile.delete()
        }
        // 压缩图片
        var transFile: File
        // If compression throws, the uncompressed source file is uploaded instead, so a
        // compression error never stops the translation.
        try {
            ImageCompressUtil.compress(imageFile.getAbsolutePath(), imgFile.getAbsolutePath())
            transFile = imgFile
        } catch (e: Exception) {
            e.printStackTrace()
            transFile = imageFile
        }
        // This decode checks that the file is a readable image and supplies the width and height
        // sent with the request. A null result fails with -1006 and sends nothing.
        val bitmap = BitmapFactory.decodeFile(transFile.getAbsolutePath())
        if (bitmap == null) {
            callback.onFailure(TransYDRespone("-1006", "翻译失败"))
            return
        }

        // The preference picks the request type: fast mode sends "16", otherwise "15". When the
        // preference is unset it defaults to false, so "15" is sent.
        val isFast = PrefsUtil.getBoolean(
            AppApplication.getApp(),
            "bool_photo_trans_fast",
            false
        )
        val request = EasyHttp.post(owner)
            .api(
                ImageTransOcrApi().apply {
                    setFrom(from)
                    setTo(to)
                    setImageWidth(bitmap.getWidth())
                    setImageHeight(bitmap.getHeight())
                    setImageFile(transFile)
                    setType(if (isFast) "16" else "15")
                }
            )
        // The request runs asynchronously, so both listener methods fire after startTransLocal has
        // already returned.
        request.request(object : OnHttpListener<TransImageOcrBean> {
            override fun onHttpSuccess(result: TransImageOcrBean) {
                // If cancel() came before the response, the caller gets neither onSuccess nor
                // onFailure.
                if (cancelled) return
                // OCR conversion, decoding, drawing and encoding all run on the IO dispatcher to
                // keep heavy bitmap work off the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        // 构建原始文本块列表
                        val items: List<LineWordsOcrBean> =
                            OcrLineConverter.buildBeansFromTransOcr(result, to)

                        // The file is decoded again because the first bitmap is recycled right
                        // after the request is queued.
                        val originalBitmap =
                            BitmapFactory.decodeFile(transFile.getAbsolutePath())
                        val backgroundImage: Bitmap
                        // A non-empty renderImage from the server becomes the background.
                        // Otherwise the background is drawn locally from the original bitmap and
                        // the converted line items.
                        if (!TextUtils.isEmpty(result.getRenderImage())) {
                            backgroundImage =
                                BitmapUtils.decodeBase64ToBitmap(result.getRenderImage())
                        } else {
                            backgroundImage =
                                TransImageRenderer.drawTransBitmap(originalBitmap, items)
                        }

                        // 生成最终图片（双语对照模式）
                        val finalBitmap =
                            TransImageRenderer.composeTransImage(
                                AppApplication.getApp(),
                                originalBitmap,
                                backgroundImage,
                                items
                            )

                        val transImageBase64: String? =
                            BitmapUtils.encodeBitmapToBase64(finalBitmap)

                        // 回收本地临时 Bitmap 以释放内存
                        finalBitmap.recycle()
                        // All three bitmaps are recycled once the Base64 string exists, so only
                        // the string crosses to the main thread.
                        backgroundImage.recycle()
                        originalBitmap.recycle()

                        // 回调成功，进行 UI 更新
                        if (cancelled) return@launch
                        // A fresh response is built with error code "0" for success. It carries
                        // the server's text result and fast-mode hint plus the locally composed
                        // image.
                        withContext(Dispatchers.Main) {
                            val response =
                                TransYDRespone()
                            response.setTransResultText(result.getTransResultText())
                            response.setRenderImage(transImageBase64)
                            response.setRecommendFast(result.isRecommendFast())
                            response.setErrorCode("0")
                            callback.onSuccess(response)
                        }
                    } catch (e: Exception) {
                        // Any exception from conversion, decoding or composing is logged and
                        // reported as -1006 on the main thread. This path does not check
                        // cancelled.
                        CrashLogger.log(e)
                        // 回调失败（主线程执行）
                        withContext(Dispatchers.Main) {
                            callback.onFailure(
                                TransYDRespone("-1006", "翻译失败")
                            )
                        }
                    }
                }
            }

            // On a network failure the same text is toasted and returned with code -1003. The
            // fixed retry message is used when the throwable or its message is null.
            override fun onHttpFail(e: Throwable?) {
                if (cancelled) return
                val msg =
                    e?.message ?: "翻译失败，请重试"
                ToastUtil.show(msg)
                callback.onFailure(
                    TransYDRespone(
                        "-1003",
                        e?.message ?: "翻译失败，请重试"
                    )
                )
            }
        })
        // This bitmap was only needed for its dimensions, and the success coroutine decodes its
        // own copy, so recycling it here is independent of the response.
        bitmap.recycle()
    }

    /**
     * 使用本地测试数据（test5.json）模拟图片翻译流程
     */
    private fun startTransTest(
        owner: LifecycleOwner,
        imageFile: File,
        from: String,
        to: String
    ) {
        // This repeats the compression fallback from startTransLocal, but the OCR result comes
        // from a bundled asset instead of the network.
        val imgFile = File(
            AppApplication.getApp().getCacheDir(),
            "ydpostimage5"
        )
        if (imgFile.exists()) {
            imgFile.delete()
        }
        // 压缩图片
        var transFile: File
        try {
            ImageCompressUtil.compress(imageFile.getAbsolutePath(), imgFile.getAbsolutePath())
            transFile = imgFile
        } catch (e: Exception) {
            e.printStackTrace()
            transFile = imageFile
        }
        val bitmap = BitmapFactory.decodeFile(transFile.getAbsolutePath())


        // There is no cancelled check before parsing, so the whole render always runs. Only the
        // success post is gated.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Log.d("dev", "pasrestart=")
                val start = System.currentTimeMillis()
                // The asset is parsed into the same bean type the API returns, so the conversion
                // and rendering steps below behave as in the network path.
                val testJson = AppFileUtils.getAssetFileContent("test5.json")
                val gson = Gson()

                val result = gson.fromJson(
                    testJson,
                    TransImageOcrBean::class.java
                )
                val end = System.currentTimeMillis()

                // The logged value is the milliseconds spent reading and parsing the asset.
                Log.d("dev", "pasrestart=" + (end - start))


                // 构建原始文本块列表
                val items: List<LineWordsOcrBean> =
                    OcrLineConverter.buildBeansFromTransOcr(result, to)
                val originalBitmap =
                    BitmapFactory.decodeFile(transFile.getAbsolutePath())
                val backgroundImage: Bitmap
                if (!TextUtils.isEmpty(result.getRenderImage())) {
                    backgroundImage =
                        BitmapUtils.decodeBase64ToBitmap(result.getRenderImage())
                } else {
                    backgroundImage =
                        TransImageRenderer.drawTransBitmap(originalBitmap, items)
                }
                val finalBitmap =
                    TransImageRenderer.composeTransImage(
                        AppApplication.getApp(),
                        originalBitmap,
                        backgroundImage,
                        items
                    )

                val transImageBase64: String? =
                    BitmapUtils.encodeBitmapToBase64(finalBitmap)

                // 回收本地临时 Bitmap 以释放内存
                finalBitmap.recycle()
                backgroundImage.recycle()
                originalBitmap.recycle()
                // After cancel(), the rendered result is dropped silently, while an exception
                // above still reaches onFailure.
                if (cancelled) return@launch
                withContext(Dispatchers.Main) {
                    // 回调成功，进行 UI 更新
                    val response =
                        TransYDRespone()
                    response.setTransResultText(result.getTransResultText())
                    response.setRenderImage(transImageBase64)
                    response.setRecommendFast(result.isRecommendFast())
                    response.setErrorCode("0")
                    callback.onSuccess(response)
                }
            } catch (e: Exception) {
                CrashLogger.log(e)

                withContext(Dispatchers.Main) {
                    callback.onFailure(
                        TransYDRespone("-1006", "翻译失败")
                    )
                }
            }
        }

        // The coroutine decodes its own copy of the file, so recycling this bitmap right after
        // launch does not affect the render.
        bitmap.recycle()
    }
}
