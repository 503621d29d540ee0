/*
 * Center-crops the image file passed to start() to the requested aspect ratio, saves the result as
 * a JPEG in the cache folder and reports it to the listener. start() keeps the listener in a
 * companion field and passes the file path and ratio as extras; initData takes the listener back,
 * finishes the activity and then calls onSucceed or onError.
 */
package com.quavavo.pztranslate.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.quavavo.pztranslate.app.AppActivity
import unnamed.BaseActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Crops an image file to the largest centred area of the asked aspect ratio and hands the
 * cropped JPEG (in the cache folder) to the listener.
 */
class ImageCropActivity : AppActivity() {

    override fun getLayoutId(): Int = 0

    override fun initView() {}

    override fun initData() {
        // The field is cleared at once, so each start() call reaches its listener a single time.
        val listener = pendingListener
        pendingListener = null
        val source = intent.getStringExtra(EXTRA_FILE)
        val ratioX = intent.getIntExtra(EXTRA_RATIO_X, 1)
        val ratioY = intent.getIntExtra(EXTRA_RATIO_Y, 1)
        val bitmap = if (source != null) BitmapFactory.decodeFile(source) else null
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            listener?.onError("图片解码失败")
            return
        }
        // Take the full width first and fall back to the full height if the ratio makes the crop
        // too tall: for a 4000x3000 image at 1:1, height 4000 exceeds 3000, so the crop becomes
        // 3000x3000.
        var width = bitmap.width
        var height = width * ratioY / ratioX
        if (height > bitmap.height) {
            height = bitmap.height
            width = height * ratioX / ratioY
        }
        // The offsets center the crop: 4000x3000 cropped to 3000x3000 starts at x = 500, y = 0.
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        val fileName = "crop_" + System.currentTimeMillis() + ".jpg"
        val target = File(cacheDir, fileName)
        val saved = FileOutputStream(target).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK)
        finish()
        if (saved) listener?.onSucceed(Uri.fromFile(target), fileName) else listener?.onError("图片保存失败")
    }

    interface OnCropListener {
        fun onSucceed(fileUri: Uri, fileName: String)
        fun onError(details: String)
        fun onCancel()
    }

    companion object {
        private const val EXTRA_FILE = "file"
        private const val EXTRA_RATIO_X = "ratio_x"
        private const val EXTRA_RATIO_Y = "ratio_y"
        private var pendingListener: OnCropListener? = null

        fun start(activity: BaseActivity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener) {
            pendingListener = listener
            val intent = Intent(activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_FILE, file.path)
            intent.putExtra(EXTRA_RATIO_X, cropRatioX)
            intent.putExtra(EXTRA_RATIO_Y, cropRatioY)
            activity.startActivity(intent)
        }
    }
}
