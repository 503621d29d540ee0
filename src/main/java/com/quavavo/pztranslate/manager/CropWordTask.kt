/*
 * Crops the part of a camera bitmap that lies under an on-screen word frame, runs OCR on it off
 * the main thread, and sends any recognized text to a dictionary request whose result opens a
 * WordDetailDialog. startCropWord first maps view coordinates into bitmap coordinates, treating
 * the whole bitmap as fitted and centered inside the view. It then clamps the rectangle to the
 * bitmap, launches OCR, and calls lookUpWord from a main-thread continuation. processView is shown
 * at the start and hidden on every exit path. The cancelled flag is checked after OCR and before
 * the request is sent, but a request already in flight still opens its dialog.
 */
package com.quavavo.pztranslate.manager

import android.graphics.Bitmap
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.http.api.DictApi
import com.quavavo.pztranslate.http.model.DictBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min
import unnamed.HuaweiOcrRecognizer
import unnamed.LogUtils
import unnamed.ToastUtil
import unnamed.WordDetailDialog

class CropWordTask(private val activity: AppActivity) {
    
    /**
     * Set only by cancel and never reset, so an instance stays cancelled for good once cancel is
     * called.
     */
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    private fun lookUpWord(question: String) {
        if (cancelled) return
        EasyHttp.post(activity).api(DictApi().apply {
            setQ(question)
            setType(19)
        }).request(object : OnHttpListener<DictBean> {
            override fun onHttpFail(throwable: Throwable?) {
                ToastUtil.show(throwable?.message ?: "取词失败，请重试")
            }
            override fun onHttpSuccess(result: DictBean) {
                WordDetailDialog(activity, result.dict).show()
            }
        })
    }

    fun startCropWord(originalBitmap: Bitmap, viewFinder: View, viewRect: RectF, processView: View) {
        processView.visibility = View.VISIBLE

        // 获取预览View的实际尺寸
        val viewWidth = viewFinder.width.toFloat()
        val viewHeight = viewFinder.height.toFloat()

        // 获取原图实际尺寸
        val bitmapWidth = originalBitmap.width.toFloat()
        val bitmapHeight = originalBitmap.height.toFloat()

        // 计算原图在预览View中的显示区域
        val viewRatio = viewWidth / viewHeight
        val bitmapRatio = bitmapWidth / bitmapHeight

        // The four values describe the bitmap-space area that the whole view covers, with the
        // bitmap fully inside it and the offset negative on the padded axis; e.g. with a 1000x500
        // view and an 800x800 bitmap the else branch gives 1600x800 with offset (-400, 0), so
        // scale = 1.6.
        val (displayWidth, displayHeight, offsetX, offsetY) = if (bitmapRatio > viewRatio) {
            // 图片更宽,以宽度为准,上下居中
            val displayW = bitmapWidth
            val displayH = bitmapWidth / viewRatio
            val offX = 0f
            val offY = (bitmapHeight - displayH) / 2
            arrayOf(displayW, displayH, offX, offY)
        } else {
            // 图片更高,以高度为准,左右居中
            val displayW = viewRatio * bitmapHeight
            val displayH = bitmapHeight
            val offX = (bitmapWidth - displayW) / 2
            val offY = 0f
            arrayOf(displayW, displayH, offX, offY)
        }

        // 缩放比例(显示区域 / View尺寸)
        val scale = displayWidth / viewWidth

        // 取词框水平居中,计算其左边界
        val rectLeft = viewWidth / 2 - viewRect.width() / 2

        // 转换为原图坐标系
        val cropX = (rectLeft * scale + offsetX).toInt()
        // X ignores viewRect.left and centers the frame on the view width, while Y uses
        // viewRect.top; continuing the example, a 200x100 frame at top 200 gives rectLeft 400,
        // crop (240, 320, 320, 160).
        val cropY = (viewRect.top * scale + offsetY).toInt()
        val cropWidth = (viewRect.width() * scale).toInt()
        val cropHeight = (viewRect.height() * scale).toInt()

        // 输出调试信息
        LogUtils.info("预览尺寸: ${viewWidth}x${viewHeight}")
        LogUtils.info("原图尺寸: ${bitmapWidth}x${bitmapHeight}")
        LogUtils.info("显示区域: ${displayWidth}x${displayHeight}, 偏移: (${offsetX}, ${offsetY})")
        LogUtils.info("裁剪区域: ($cropX, $cropY, $cropWidth, $cropHeight)")

        // 确保裁剪区域不超出原图边界
        val boundedCropX = max(0, min(cropX, originalBitmap.width - cropWidth))
        // Clamping shifts the rectangle back inside rather than shrinking it, e.g. width 800,
        // cropX 700, cropWidth 320 gives 480; the next two lines only shrink when the crop is
        // larger than the bitmap.
        val boundedCropY = max(0, min(cropY, originalBitmap.height - cropHeight))
        val boundedCropWidth = min(cropWidth, originalBitmap.width - boundedCropX)
        val boundedCropHeight = min(cropHeight, originalBitmap.height - boundedCropY)

        // 裁剪bitmap
        if (boundedCropWidth > 0 && boundedCropHeight > 0) {
            val croppedBitmap = Bitmap.createBitmap(originalBitmap,
                boundedCropX, boundedCropY,
                boundedCropWidth, boundedCropHeight)

            // GlobalScope is not tied to the activity, so the cancelled flag is the only thing
            // that stops the result from being used.
            GlobalScope.launch(Dispatchers.IO) {
                // OCR识别裁剪后的图片
                val recognizedText = HuaweiOcrRecognizer.getInstance().recognize(croppedBitmap, "zh")

                // Checked only after recognize returns; the OCR call itself runs to completion.
                if (cancelled) return@launch

                withContext(Dispatchers.Main) {
                    if (!TextUtils.isEmpty(recognizedText)) {
                        // TextUtils.isEmpty is true for null, so in this branch the text is
                        // non-null.
                        lookUpWord(recognizedText!!)
                        processView.visibility = View.GONE
                    } else {
                        // OCR识别失败或没有识别到文字
                        processView.visibility = View.GONE
                        ToastUtil.show("取词失败，请重试")
                    }
                }
            }
        } else {
            processView.visibility = View.GONE
            ToastUtil.show("取词区域无效，请重试")
        }
    }
}
