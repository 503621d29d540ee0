/*
 * Shows the photo named by the "path" intent extra, scaled down to roughly 1000 px, under a scan
 * bar that grows from zero to full height in a loop, then calls the subclass's recognizeImage.
 * Recognition runs at once when AccountManager's remainingTime is zero or less, or is posted on
 * the decor view after that many milliseconds. All keys and back are swallowed while this screen
 * is up. onDestroy stops the animator and drops any pending recognition.
 */
package com.quavavo.pztranslate.ui.activity

import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.manager.AccountManager

/**
 * 识图基类
 */
abstract class BaseImageRecoActivity : AppActivity() {
    private var mValueAnimator: ValueAnimator? = null
    var mFilePath: String = ""
    /**
     * One shared instance, so the removeCallbacks call in onDestroy can find and cancel the same
     * delayed post.
     */
    private val mRecognizeRunnable = Runnable {
        recognizeImage()
    }

    /**
     * 根据原始照片的宽度或者高度计算压缩比例
     *
     * @param options 位图选项
     * @return 经过处理的压缩内存占用的比例
     */
    private fun calculateSampleSize(options: BitmapFactory.Options): Int {
        // The sample size comes from the longer side divided by 1000 with integer division. For
        // example, 4000x3000 gives 4, 1999x1500 gives 1, and 800x600 stays 1.
        val height = options.outHeight
        val width = options.outWidth
        val desiredWidth = 1000
        var inSampleSize = 1
        if (height > desiredWidth || width > desiredWidth) {
            //压缩比
            inSampleSize = if (height > width) {
                height / desiredWidth
            } else {
                width / desiredWidth
            }
        }
        return if (inSampleSize >= 1) inSampleSize else 1
    }

    private fun initBitmap(filePath: String) {
        val options = BitmapFactory.Options()
        // 先只读取图片尺寸
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels. The second decode then uses the computed sample size.
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = calculateSampleSize(options)
        options.inJustDecodeBounds = false
        //查询本地文件
        val bitmap = BitmapFactory.decodeFile(filePath, options)
        findViewById<ImageView>(R.id.imageview).setImageBitmap(bitmap)
        // Posting waits for layout, so height is the measured size rather than 0.
        findViewById<View>(R.id.scan).post {
            val height = findViewById<View>(R.id.scan).height
            mValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    val animateValue = it.animatedValue as Float
                    val layoutParams = findViewById<View>(R.id.scan).layoutParams
                    // The scan bar height is the measured height times the animated fraction. For
                    // example, with a 600 px view at 0.5 it is 300 px, restarting from 0 every 2
                    // s.
                    layoutParams.height = (height * animateValue).toInt()
                    findViewById<View>(R.id.scan).layoutParams = layoutParams
                }
                start()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_trans
    }

    override fun initView() {
        val filePath = intent.getStringExtra("path") ?: ""
        mFilePath = filePath
        initBitmap(filePath)
        if (AccountManager.getInstance().remainingTime > 0) {
            // Posted on the decor view, the same view that onDestroy removes callbacks from.
            window.decorView.postDelayed(
                mRecognizeRunnable,
                AccountManager.getInstance().remainingTime
            )
        } else {
            mRecognizeRunnable.run()
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mValueAnimator?.cancel()
        window.decorView.removeCallbacks(mRecognizeRunnable)
    }

    abstract fun recognizeImage()

    // 拦截所有按键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true for every key, back included, so nothing reaches the default handling.
        return true
    }

    // 屏蔽返回
    override fun onBackPressed() {
    }
}
