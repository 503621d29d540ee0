/*
 * Runs the floating translate button as a foreground service and drives one screen translation per
 * tap. A tap goes through onFloatClicked and startTranslate, which checks the free-use quota.
 * captureAndTranslate then takes a screenshot, scales it and saves a JPEG, and recognizeImage
 * hands the file to a TransAsyncTask whose callback shows a ResultView, either at once or after
 * AppRuntime's delay. The translating flag covers that whole path until finishTranslate clears it,
 * and the asynchronous steps check it so late results are dropped. A ten-minute heartbeat
 * refreshes account info, and logging out or pressing the notification's close button stops the
 * service.
 */
package com.quavavo.pztranslate.screen

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.busevent.FloatServiceEvent
import com.quavavo.pztranslate.busevent.UserInfoEvent
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ocr.model.OcrKdRespone
import com.quavavo.pztranslate.ui.activity.HomeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppRuntime
import unnamed.BitmapUtils
import unnamed.AppFileUtils
import unnamed.FloatWindow
import unnamed.LoadingView
import unnamed.LogUtils
import unnamed.OcrLineConverter
import unnamed.PrefsUtil
import unnamed.ResultView
import unnamed.ScreenCapturer
import unnamed.ScreenUtil
import unnamed.ScreenshotMonitor
import unnamed.ScreenshotOverlay
import unnamed.SettingsStore
import unnamed.ThemeUtils
import unnamed.TipsWindow
import unnamed.ToastUtil
import java.io.File

class FloatService : Service(), FloatWindow.Callback {
    /**
     * The capture is written to this subfolder of the app's external cache dir under
     * screenshotFileName, so every run uses the same path.
     */
    private val screenshotDir = "screenshot"
    private val screenshotFileName = "screenshot.jpg"
    /**
     * Re-read from ConfigManager on every onStartCommand.
     */
    private var appConfig: SettingsStore? = null
    private var floatWindow: FloatWindow? = null
    private var screenshotMonitor: ScreenshotMonitor? = null
    /**
     * Created together with the service instance. It is told about every configuration change and
     * released with releaseResources(false) in onDestroy.
     */
    private val screenCapturer = ScreenCapturer(this)
    /**
     * True from startTranslate until finishTranslate. While it is true a tap does not start a new
     * run, and once it turns false the screenshot and result callbacks drop their work.
     */
    private var translating = false
    private var resultView: ResultView? = null
    private var tipsWindow: TipsWindow? = null
    private var loadingView: LoadingView? = null
    private val handler = Handler(Looper.getMainLooper())
    private var destroyed = false
    private var translateTask: TransAsyncTask? = null
    /**
     * When true, a tap on the float window leaves auto mode and cancels the running task instead
     * of starting a translation.
     */
    private var autoMode = false
    /**
     * The last seen orientation, which onConfigurationChanged compares against to detect a
     * rotation.
     */
    private var orientation = 0
    /**
     * Hold a finished result while showResultRunnable waits out the result delay;
     * showPendingResult reads them back.
     */
    private var ocrResult: OcrKdRespone? = null
    private var resultBitmap: Bitmap? = null
    /**
     * Set to true before each recognition and passed as force to showResult, which then pads the
     * OCR boxes to the screen size.
     */
    private var forceResultDisplay = true
    private var screenshotOverlay: ScreenshotOverlay? = null

    /**
     * Fired by the close button of the custom notification layout, which broadcasts CLOSE_ACTION;
     * any other action is ignored.
     */
    private val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (TextUtils.equals(intent?.action, CLOSE_ACTION)) {
                stopSelf()
            }
        }
    }

    companion object ServiceController {
        const val CLOSE_ACTION = "com.quavavo.photoservice.close"

        /**
         * Scans every running service the system reports (Int.MAX_VALUE sets no cap) and matches
         * this class by its full name.
         */
        fun isServiceRunning(): Boolean {
            val activityManager = AppApplication.context.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as ActivityManager
            val runningService =
                activityManager.getRunningServices(Int.MAX_VALUE)
            val size = runningService.size
            for (index in 0 until size) {
                if (runningService[index].service.className == FloatService::class.java.name) {
                    LogUtils.info("FloatService running")
                    return true
                }
            }
            LogUtils.info("FloatService not run")
            return false
        }

        /**
         * Settings are pushed into AppRuntime before the start intent is sent. From Android O on,
         * a service started with startForegroundService must call startForeground soon afterwards,
         * which onCreate does through showForegroundNotification. The event is posted right away,
         * before the service has been created.
         */
        fun start() {
            AppRuntime.setSettings(ConfigManager.getInstance().cacheManager)
            val service = Intent(AppApplication.context, FloatService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppApplication.context.startForegroundService(service)
            } else {
                AppApplication.context.startService(service)
            }
            EventBus.getDefault().post(FloatServiceEvent())
        }

        /**
         * Does nothing, and posts no event, when the service is not found running. Otherwise it
         * stops the service and clears the AppApplication instance.
         */
        fun stop() {
            if (!isServiceRunning()) {
                return
            }
            val service = Intent(AppApplication.context, FloatService::class.java)
            AppApplication.context.stopService(service)
            AppApplication.setInstance(null)
            EventBus.getDefault().post(FloatServiceEvent())
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.info("FloatService create")
        // Registered before refreshUserInfo, so any UserInfoEvent posted from here on reaches
        // onUserInfoUpdated.
        EventBus.getDefault().register(this)
        AppRuntime.setServiceRunning(true)
        AccountManager.getInstance().refreshUserInfo()
        floatWindow = FloatWindow(this, this)
        orientation = resources.configuration.orientation
        screenshotMonitor = ScreenshotMonitor(this)
        val filter = IntentFilter()
        filter.addAction(CLOSE_ACTION)
        // The receiver is registered before the notification and its close button are shown.
        registerReceiver(closeReceiver, filter)
        showForegroundNotification()
        // The first heartbeat runs after 600000 ms, which is ten minutes; the runnable then
        // reschedules itself.
        handler.postDelayed(heartbeatRunnable, 600000)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Only a real rotation drops the result overlay and lays out the float window again. The
        // capturer still sees every configuration change, for example a theme change that keeps
        // the same orientation.
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation
            LogUtils.info("onConfigurationChanged orientation")
            if (resultView != null) {
                resultView!!.dismiss()
                resultView = null
            }
            floatWindow?.refreshLayout()
        }
        screenCapturer.onConfigurationChanged(configuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set first so that a heartbeat already running does not schedule another one.
        destroyed = true
        unregisterReceiver(closeReceiver)
        EventBus.getDefault().unregister(this)
        LogUtils.info("FloatService onDestroy")
        AppRuntime.setServiceRunning(false)
        translating = false
        autoMode = false
        ocrResult = null
        resultBitmap = null
        floatWindow?.release()
        if (tipsWindow != null) {
            tipsWindow!!.dismiss()
        }
        screenshotMonitor?.stop()
        floatWindow?.hide()
        // Cancelling makes the task's observers ignore late OCR or translation results.
        translateTask?.cancel()
        if (screenshotOverlay != null) {
            screenshotOverlay!!.dismiss()
        }
        loadingView?.dismiss()
        resultView?.dismiss()
        resultView = null
        // Both runnables are removed so that no delayed result or account refresh runs after the
        // service is destroyed.
        handler.removeCallbacks(heartbeatRunnable)
        handler.removeCallbacks(showResultRunnable)
        screenCapturer.releaseResources(false)
        EventBus.getDefault().post(FloatServiceEvent())
    }

    /**
     * Runs on every start call, so a repeated start re-reads the config and shows the float window
     * again. While the preference "bool_show_float_tips" is true (its default), the tips window is
     * replaced rather than stacked.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.info("FloatService onStartCommand show")
        appConfig = ConfigManager.getInstance().cacheManager
        floatWindow?.show()
        screenshotMonitor?.start()
        if (PrefsUtil.getBoolean(this, "bool_show_float_tips", true)) {
            tipsWindow?.dismiss()
            tipsWindow = TipsWindow(this)
            tipsWindow!!.show()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Three cases: in auto mode a tap exits auto mode and ends the run; when idle it starts a
     * translation; while translating it is ignored.
     */
    override fun onFloatClicked() {
        if (autoMode) {
            LogUtils.info("exit auto mode")
            autoMode = false
            floatWindow?.setAutoMode(false)
            translateTask?.cancel()
            finishTranslate()
        } else if (!translating) {
            startTranslate()
        }
    }

    /**
     * Replaces any open overlay with one sized to the float window's width and height, or 0 by 0
     * when there is no float window. The request is always reported as handled.
     */
    override fun onCaptureRequested(): Boolean {
        if (screenshotOverlay != null) {
            screenshotOverlay!!.dismiss()
        }
        screenshotOverlay = ScreenshotOverlay(
            this,
            floatWindow?.windowWidth ?: 0,
            floatWindow?.windowHeight ?: 0
        )
        screenshotOverlay!!.show()
        return true
    }

    /**
     * Refreshes account info every ten minutes and stops rescheduling once destroyed is set.
     */
    private val heartbeatRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!destroyed) {
                handler.postDelayed(this, 600000)
                AccountManager.getInstance().refreshUserInfo()
            }
        }
    }

    /**
     * Runs on the main thread. Any user info update that finds the user logged out stops the
     * service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdated(event: UserInfoEvent) {
        if (!AccountManager.getInstance().isLoggedIn) {
            stopSelf()
        }
    }

    private fun captureAndTranslate(transArea: Rect?) {
        screenCapturer.takeScreenshot(object : ScreenCapturer.ScreenshotCallback {
            override fun onScreenshot(srcBitmap: Bitmap?) {
                // The capture is asynchronous, so a run that ended in the meantime is detected
                // here and the bitmap is left alone.
                if (!translating) {
                    LogUtils.error("exit trans")
                } else if (srcBitmap == null) {
                    finishTranslate()
                } else {
                    floatWindow?.setTranslating(true)
                    val scaledBitmap = BitmapUtils.scaleByConfig(srcBitmap)
                    // The source bitmap is recycled at once; only the scaled copy is kept for OCR
                    // and display.
                    srcBitmap.recycle()
                    forceResultDisplay = true
                    // Saved to externalCacheDir/screenshot/screenshot.jpg. A null return means the
                    // save failed, and the run then ends without OCR.
                    val saved = AppFileUtils.saveBitmapAsJpeg(
                        scaledBitmap!!,
                        File(application.externalCacheDir, screenshotDir),
                        screenshotFileName
                    )
                    if (saved != null) {
                        recognizeImage(saved, scaledBitmap, transArea)
                    } else {
                        LogUtils.info("startTranslate saveImg file")
                        finishTranslate()
                    }
                }
            }
        })
    }

    /**
     * With no free uses left, auto mode is turned off and the run is ended before the membership
     * page opens, so translating never becomes true. Otherwise the whole screen is captured,
     * because transArea is null.
     */
    private fun startTranslate() {
        if (!AccountManager.getInstance().hasFreeClickerNum()) {
            LogUtils.error("no FreeClickerNum")
            autoMode = false
            floatWindow?.setAutoMode(false)
            finishTranslate()
            // No free uses left: open the membership page
            val intent = Intent(this, HomeActivity::class.java)
            // This flag is required because the activity is started from a service context rather
            // than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("clientUrl", "app://member")
            startActivity(intent)
            ToastUtil.show(R.string.no_leftcount)
            return
        }
        floatWindow?.setAutoMode(false)
        translating = true
        LogUtils.info("startTranslate=")
        captureAndTranslate(null)
    }

    /**
     * Can be called several times in a row; every call leaves the same idle state.
     */
    private fun finishTranslate() {
        LogUtils.info("finishTranslate")
        translating = false
        floatWindow?.setTranslating(false)
        loadingView?.dismiss()
        loadingView = null
    }

    /**
     * Any earlier task is cancelled first, so its cancelled flag drops its late callback. A single
     * loading view replaces the previous one.
     */
    private fun recognizeImage(saved: File, scaledBitmap: Bitmap, transArea: Rect?) {
        LogUtils.info("start recognizeImage")
        translateTask?.cancel()
        loadingView?.dismiss()
        loadingView = LoadingView(this)
        loadingView!!.show()
        val task = TransAsyncTask(object : TransAsyncTask.Callback {
            override fun onTranslateError() {
                finishTranslate()
            }

            override fun onTranslateResult(ocrResp: OcrKdRespone) {
                LogUtils.info("onTranslateResult")
                // A result that arrives after the run has ended is discarded, and finishTranslate
                // only confirms the idle state.
                if (translating) {
                    ocrResult = ocrResp
                    resultBitmap = scaledBitmap
                    // With a positive delay in milliseconds, for example 500, the result is stored
                    // and shown 500 ms later by showResultRunnable. translating stays true until
                    // then, so taps do not start another run. With 0 or less the result is shown
                    // at once.
                    val delay = AppRuntime.getResultDelay()
                    if (delay > 0) {
                        LogUtils.info("show result delay $delay")
                        handler.postDelayed(showResultRunnable, delay)
                    } else {
                        showResult(ocrResp, scaledBitmap, forceResultDisplay)
                        finishTranslate()
                    }
                } else {
                    finishTranslate()
                }
            }
        })
        translateTask = task
        task.startTask(saved, scaledBitmap, transArea)
    }

    /**
     * 前台服务通知
     */
    private fun showForegroundNotification() {
        // The builder and the channel created below share the id "notification_id". The channel
        // exists before the notification is built and posted.
        val builder = NotificationCompat.Builder(this.applicationContext, "notification_id")
        val intent = Intent(this, HomeActivity::class.java)
        // Tapping the notification opens HomeActivity.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.mipmap.ic_small_icon)
        builder.setContentTitle(resources.getString(R.string.notification_title))
            .setContentText(resources.getString(R.string.notification_desc))
            .setWhen(System.currentTimeMillis())
        // The custom layout with a close button is used while "bool_open_notifation_close" is
        // true, its default; otherwise the standard title and text are shown.
        if (PrefsUtil.getBoolean(this, "bool_open_notifation_close", true)) {
            val notificationLayout = RemoteViews(
                packageName,
                R.layout.layout_notification_view
            )
            notificationLayout.setTextViewText(
                R.id.title,
                resources.getString(R.string.notification_title)
            )
            notificationLayout.setTextViewText(
                R.id.sub_title,
                resources.getString(R.string.notification_desc)
            )
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_small_icon)
            notificationLayout.setImageViewBitmap(R.id.icon, bitmap)
            // In dark theme the light close icon and white text are used; in light theme the
            // layout's own text colors are kept.
            if (ThemeUtils.isDarkTheme()) {
                notificationLayout.setImageViewBitmap(
                    R.id.close,
                    BitmapFactory.decodeResource(resources, R.drawable.icon_notification_light)
                )
                notificationLayout.setTextColor(
                    R.id.title,
                    ContextCompat.getColor(this, R.color.white)
                )
                notificationLayout.setTextColor(
                    R.id.sub_title,
                    ContextCompat.getColor(this, R.color.white)
                )
            } else {
                notificationLayout.setImageViewBitmap(
                    R.id.close,
                    BitmapFactory.decodeResource(resources, R.drawable.icon_notification_close)
                )
            }
            // The close button sends the CLOSE_ACTION broadcast that closeReceiver turns into
            // stopSelf. Request code 1 keeps this PendingIntent apart from the activity intent,
            // which uses code 0.
            val closeIntent = Intent()
            closeIntent.setAction(CLOSE_ACTION)
            notificationLayout.setOnClickPendingIntent(
                R.id.close,
                PendingIntent.getBroadcast(this, 1, closeIntent, PendingIntent.FLAG_IMMUTABLE)
            )
            builder.setCustomContentView(notificationLayout)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "notification_id",
                "notification_name", NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
        val serviceNotification: Notification = builder.build()
        // From Android Q on, the media projection service type is declared, which screen capture
        // through MediaProjection requires. Both branches use the same notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.startForeground(
                10086,
                serviceNotification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            )
        } else {
            this.startForeground(10086, serviceNotification)
        }
    }

    /**
     * Padding to the screen size happens only when force is set. Overlaps are then resolved within
     * the bitmap's own width and height, the result view is replaced, and the bitmap is recycled
     * after show unless it is already recycled.
     */
    private fun showResult(ocrResp: OcrKdRespone, scaledBitmap: Bitmap, force: Boolean) {
        val screenWidth = ScreenUtil.getScreenWidth()
        val screenHeight = ScreenUtil.getScreenHeight()
        if (force) {
            OcrLineConverter.padBoxes(ocrResp.wordsLineBeans, screenWidth, screenHeight)
        }
        OcrLineConverter.resolveOverlaps(
            ocrResp.wordsLineBeans,
            scaledBitmap.width,
            scaledBitmap.height
        )
        if (resultView != null) {
            resultView!!.dismiss()
            resultView = null
        }
        resultView = ResultView(this)
        resultView!!.show(scaledBitmap, ocrResp.wordsLineBeans, force, screenshotMonitor!!.captureArea)
        if (!scaledBitmap.isRecycled) {
            scaledBitmap.recycle()
        }
    }

    /**
     * Runs when the delay expires and ends the run even when no result is stored.
     */
    private fun showPendingResult() {
        LogUtils.info("real showResult")
        if (ocrResult != null && resultBitmap != null) {
            showResult(ocrResult!!, resultBitmap!!, forceResultDisplay)
        }
        finishTranslate()
    }

    /**
     * A single shared instance, so that removeCallbacks in onDestroy can cancel a pending display.
     */
    private val showResultRunnable = Runnable { this.showPendingResult() }
}
