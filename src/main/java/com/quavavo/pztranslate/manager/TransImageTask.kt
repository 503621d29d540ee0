/*
 * Uploads an image for server-side text recognition and translation, and reports the outcome
 * through a TranslateCallback. translateImage copies the input to a fixed-name file in the app
 * cache, then decodes it to confirm it is a readable image and to get its size. If those checks
 * pass, it posts the image with the source and target languages; the HTTP listener turns the
 * response into line beans and passes them on. Decode and size failures call onTranslateError
 * before translateImage returns, while server results arrive later. The returned path is the file
 * actually used, either the cache copy or the original.
 */
package com.quavavo.pztranslate.manager

import android.graphics.BitmapFactory
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.http.api.ImageOcrApi
import com.quavavo.pztranslate.http.model.ImageOcrBean
import com.quavavo.pztranslate.ocr.model.OcrKdRespone
import java.io.File
import unnamed.ImageFileUtils
import androidx.lifecycle.LifecycleOwner
import unnamed.LogUtils
import unnamed.OcrLineConverter

class TransImageTask(
    private val callback: TranslateCallback
) {
    /**
     * Errors carry CODE_ERROR and a message; results carry CODE_SUCCESS, the converted lines, the
     * speak flags and the elapsed time.
     */
    interface TranslateCallback {
        fun onTranslateResult(ocrKdRespone: OcrKdRespone)
        fun onTranslateError(ocrKdRespone: OcrKdRespone)
    }

    fun translateImage(busiType: Int, file: File, lifecycleOwner: LifecycleOwner, sourceLanguage: String, targetLanguage: String): String {
        // The copy always uses the same name, so any leftover from an earlier call is deleted
        // before copying.
        val cacheCopy = File(AppApplication.getApp().cacheDir, "ydpostimage6")
        if (cacheCopy.exists()) {
            cacheCopy.delete()
        }
        var file: File = file
        // Upload the cached copy when it could be made, otherwise the original file
        try {
            ImageFileUtils.copyImage(file.absolutePath, cacheCopy.absolutePath)
            file = cacheCopy
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The bitmap is decoded only to read its dimensions; a null result means the file could
        // not be decoded as an image.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        if (bitmap == null) {
            callback.onTranslateError(OcrKdRespone(OcrKdRespone.CODE_ERROR, "处理失败，请重试"))
            return file.absolutePath
        }

        // Images larger than 4000 px on either side are rejected
        if ( bitmap.width <= 4000 && bitmap.height <= 4000) {
            val startTime = System.currentTimeMillis()
            EasyHttp.post(lifecycleOwner).api(ImageOcrApi().apply {
                setFrom(sourceLanguage)
                setTo(targetLanguage)
                setImageFile(file)
                // The type is "21" when busiType equals HomeDataType.imageWordsType and "20" for
                // every other value.
                setType(if (busiType == HomeDataType.imageWordsType) "21" else "20")
            }).request(object : OnHttpListener<ImageOcrBean> {
                override fun onHttpSuccess(result: ImageOcrBean) {
                    val ocrKdRespone = OcrKdRespone(
                        OcrLineConverter.buildBeansFromOcr(result, targetLanguage), OcrKdRespone.CODE_SUCCESS, null
                    )
                    ocrKdRespone.isFromSpeak = result.getFromSpeak()
                    ocrKdRespone.isToSpeak = result.getToSpeak()
                    // The time is measured from just before the request to the success callback,
                    // so a post at 10000 ms answered at 11250 ms gives 1250.
                    ocrKdRespone.translateDuration = System.currentTimeMillis() - startTime

                    callback.onTranslateResult(ocrKdRespone)
                }

                override fun onHttpFail(throwable: Throwable?) {
                    // The fixed message is used when the throwable or its message is null.
                    val msg = throwable?.message ?: "处理失败，请重试"
                    val ocrKdRespone = OcrKdRespone(OcrKdRespone.CODE_ERROR, msg)
                    LogUtils.info("translateOcrText error  " + ocrKdRespone.msg)
                    callback.onTranslateError(ocrKdRespone)
                }
            })
            // Only the size was needed, so the bitmap is recycled as soon as the request is
            // queued; the upload reads from the file, not from the bitmap.
            bitmap.recycle()
            return file.absolutePath
        } else {
            // For example, 4000x3000 passes the check above, while 4001x100 ends up here.
            callback.onTranslateError(OcrKdRespone(OcrKdRespone.CODE_ERROR, "图片超出最大翻译尺寸，请重新选择"))
        }
        return file.absolutePath
    }


}
