/*
 * Captures one screen frame at a time as a Bitmap for the floating service. A MediaProjection
 * mirrors the screen into a virtual display backed by a two-image ImageReader. takeScreenshot sets
 * up or reuses the display, then starts polling acquireBitmap on the main-thread handler every 50
 * ms after a 100 ms start, racing a 4 s timeout. Whichever finishes first clears both tasks and
 * reports to the callback. onConfigurationChanged marks orientation changes so the next capture
 * rebuilds the reader at the new size, and releaseResources tears everything down.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.screen.FloatService
import com.quavavo.pztranslate.ui.activity.StartActivity

class ScreenCapturer(private val service: FloatService) {
    // 分别为录屏相关变量
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null

    /**
     * Set by onConfigurationChanged and read by initVirtualDisplay; it is cleared here only when
     * no projection could be obtained.
     */
    var orientationChanged = false
    /**
     * Starts at 0, so the first configuration change with any other orientation value counts as a
     * change.
     */
    private var orientation = 0
    /**
     * Counts consecutive timeouts: the first shows a toast, and the second shows a dialog and
     * resets the count to 0. A successful capture or releaseResources also resets it.
     */
    private var retryCount = 0

    interface ScreenshotCallback {
        fun onScreenshot(bitmap: Bitmap?)
    }

    private var callback: ScreenshotCallback? = null
    private var taking = false
    /**
     * Main-looper handler, so the retry task, the timeout task and the callbacks they fire all run
     * on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun onTimeout() {
        LogUtils.info("screenshot take timeout")
        taking = false
        removeCallbacks()
        retryCount++
        if (retryCount > 1) {
            val dialog = ConfirmDialog(service, true)
            dialog.showSingleButton(
                service.getString(R.string.prompt),
                service.getString(R.string.error_take_screen_timout),
                service.getString(R.string.iknow)
            )
            retryCount = 0
        } else {
            ToastUtil.show(R.string.error_getbimap_timetout)
        }
        // On timeout the callback always gets null, and it happens after both tasks are removed so
        // the retry loop cannot deliver a bitmap later.
        callback?.onScreenshot(null)
    }

    private val timeoutTask = Runnable { onTimeout() }

    /**
     * Reposts itself every 50 ms while acquireBitmap returns null, until a frame arrives or the
     * timeout removes it.
     */
    private val retryTask = object : Runnable {
        override fun run() {
            val bitmap = acquireBitmap()
            if (bitmap == null) {
                LogUtils.info("screenshot retry take")
                handler.postDelayed(this, 50)
            } else {
                LogUtils.info("screenshot take success")
                taking = false
                retryCount = 0
                removeCallbacks()
                callback?.onScreenshot(bitmap)
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun initVirtualDisplay(): Boolean {
        var ok = true

        try {
            // An existing display is reused unchanged unless the orientation changed. In that case
            // a new reader at the current screen size replaces the old one, and the display is
            // resized onto its surface.
            if (virtualDisplay != null) {
                if (orientationChanged) {
                    // 如果改变了屏幕方向，则重置录屏变量
                    if (imageReader != null) {
                        imageReader!!.close()
                    }
                    imageReader = null
                    val width = ScreenUtil.getScreenWidth()
                    val height = ScreenUtil.getScreenHeight()
                    imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
                    virtualDisplay!!.setSurface(imageReader!!.surface)
                    virtualDisplay!!.resize(
                        width,
                        height,
                        ScreenUtil.getDensityDpi()
                    )
                }
            } else {
                // With no display yet, the projection is rebuilt from the permission intent stored
                // in AppApplication, passing RESULT_OK as the result code.
                LogUtils.info("Take ScreenShot")

                // 释放相关资源 (on every SDK level: a new projection and reader replace them)
                releaseResources(false)
                // 因为初始化中会生成新的mediaProjection
                val mediaProjectionManager = service.getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE
                ) as MediaProjectionManager
                // 获取录屏Intent

                mediaProjection = mediaProjectionManager.getMediaProjection(
                    Activity.RESULT_OK,
                    AppApplication.getMediaProjectionIntent()
                )

                // A null projection means the stored permission cannot be used, so the user gets a
                // dialog whose confirm button opens StartActivity, and setup fails.
                if (mediaProjection == null) {
                    LogUtils.info("checkVirtualDisplay -> mediaProjection == null")
                    if (AppApplication.getMediaProjectionIntent() == null) LogUtils.info("checkVirtualDisplay -> mediaProjectionIntent == null")

                    val dialog = ConfirmDialog(service, true)
                    dialog.showTwoButtons(
                        service.getString(R.string.prompt),
                        service.getString(R.string.take_screen_permisson_no),
                        service.getString(R.string.no_open_notification),
                        service.getString(R.string.go_open)
                    ) { view: View? ->
                        openMainActivity(
                            dialog,
                            view
                        )
                    }

                    orientationChanged = false
                    ok = false
                } else {
                    val width = ScreenUtil.getScreenWidth()
                    val height = ScreenUtil.getScreenHeight()

                    LogUtils.info("Prepare ImageReader Instance")
                    imageReader = ImageReader.newInstance(
                        width,
                        height,
                        PixelFormat.RGBA_8888,
                        2
                    )

                    LogUtils.info("Call CreateVirtualDisplay Method")
                    // AUTO_MIRROR copies the default display into the reader's surface at the
                    // current screen size and density.
                    virtualDisplay = mediaProjection!!.createVirtualDisplay(
                        "ScreenShot",
                        width,
                        height,
                        ScreenUtil.getDensityDpi(),
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader!!.surface,
                        null,
                        null
                    )
                }
            }
        } catch (e: Exception) {
            // An exception that mentions the media-projection foreground service type also offers
            // a dialog leading to notification settings. Every exception is logged and shown as a
            // toast, and makes setup fail.
            if (e.message != null && e.message!!.contains("FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION")) {
                val dialog = ConfirmDialog(service, true)
                dialog.showTwoButtons(
                    service.getString(R.string.prompt),
                    service.getString(R.string.take_screen_failed_opennotification),
                    service.getString(R.string.no_open_notification),
                    service.getString(R.string.go_open)
                ) { view: View? ->
                    openNotificationSettings(
                        dialog,
                        view
                    )
                }
            }
            LogUtils.logException(e)
            ToastUtil.show(R.string.take_screen_failed)
            LogUtils.info("Take Virtual Display Exception, Translation Finish")

            ok = false
        }
        return ok
    }

    private fun openMainActivity(dialog: ConfirmDialog, view: View?) {
        dialog.dismiss()
        val intent = Intent(AppApplication.getAppContext(), StartActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppApplication.getAppContext().startActivity(intent)
    }

    private fun openNotificationSettings(dialog: ConfirmDialog, view: View?) {
        dialog.dismiss()
        NotificationHelper.openSettings(AppApplication.getAppContext(), true)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (orientation != newConfig.orientation) {
            orientationChanged = true
            orientation = newConfig.orientation
        }
    }

    fun acquireBitmap(): Bitmap? {
        var image: Image? = null
        try {
            val reader = imageReader ?: return null
            // acquireNextImage returns null when no new frame is queued, and that makes the retry
            // task try again.
            image = reader.acquireNextImage()
            if (image != null) {
                val planes = image.planes
                val buffer = planes[0].buffer
                val width = image.width
                val height = image.height
                val pixelStride = planes[0].pixelStride
                val rowStride = planes[0].rowStride
                // Rows can be wider than the image. With width 1080, pixelStride 4 and rowStride
                // 4352, rowPadding is 32 bytes, so the temporary bitmap is 1088 pixels wide to
                // match the buffer, and the copy below crops it back to 1080.
                val rowPadding = rowStride - pixelStride * width
                val bitmap = Bitmap.createBitmap(
                    width + rowPadding / pixelStride,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                bitmap.copyPixelsFromBuffer(buffer)
                val finalBitmap =
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        width,
                        height
                    )
                // Closing the image frees its slot in the reader for the next frame.
                image.close()
                return finalBitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.logException(e)
            // A held frame must go back, or the two-image reader runs dry.
            image?.close()
        }
        return null
    }

    fun releaseResources(deferOnAndroid12: Boolean = true) {
        // Above API level R the default call keeps the projection, display and reader alive and
        // returns at once; only an explicit false tears them down there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && deferOnAndroid12) {
            LogUtils.info("android 12 no releaseResource")
            return
        }
        removeCallbacks()
        retryCount = 0
        LogUtils.info("releaseResource called")
        // Display, projection and reader are released in separate try blocks, so a failure in one
        // still lets the others be released and their fields cleared.
        try {
            if (virtualDisplay != null) {
                virtualDisplay!!.release()
                virtualDisplay = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (mediaProjection != null) {
                mediaProjection!!.stop()
                mediaProjection = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (imageReader != null) {
                imageReader!!.close()
                imageReader = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeCallbacks() {
        handler.removeCallbacks(timeoutTask)
        handler.removeCallbacks(retryTask)
    }

    /**
     * Returns false only when a capture is already running. A failed setup still returns true,
     * after the callback has received null.
     */
    fun takeScreenshot(callback: ScreenshotCallback): Boolean {
        if (taking) {
            LogUtils.info("screenshot IsTakeing")
            return false
        }
        taking = true

        this.callback = callback
        if (initVirtualDisplay()) {
            // Removing before posting keeps just one retry loop and one timeout queued.
            handler.removeCallbacks(timeoutTask)
            handler.removeCallbacks(retryTask)
            handler.postDelayed(retryTask, 100)
            handler.postDelayed(timeoutTask, 4000)
        } else {
            LogUtils.info("screenshot take initVirtualDisplay error")
            callback.onScreenshot(null)
            taking = false
        }
        return true
    }
}
