/*
 * start registers a receiver for ACTION_AREA that overwrites captureArea with each broadcast's
 * rectangle. stop unregisters it and clears the area. started keeps repeated start or stop calls
 * from registering twice or from unregistering a receiver that isn't registered.
 */
package unnamed

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Build

/**
 * Keeps the area the user last chose with ScreenshotOverlay while the service runs; results are
 * then shown only inside it. Null means the whole screen.
 */
class ScreenshotMonitor(private val service: Service) {
    var captureArea: Rect? = null
        private set
    private var started = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without the area extra resets captureArea to null, meaning the whole
            // screen.
            captureArea = intent?.getParcelableExtra(EXTRA_AREA)
        }
    }

    fun start() {
        if (started) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from Android 13, limits delivery to this app's
            // broadcasts, matching the package-scoped intent that ScreenshotOverlay sends.
            service.registerReceiver(receiver, IntentFilter(ACTION_AREA), Context.RECEIVER_NOT_EXPORTED)
        } else {
            service.registerReceiver(receiver, IntentFilter(ACTION_AREA))
        }
        started = true
    }

    fun stop() {
        if (started) {
            service.unregisterReceiver(receiver)
            started = false
        }
        captureArea = null
    }

    companion object {
        const val ACTION_AREA = "com.quavavo.pztranslate.capture_area"
        const val EXTRA_AREA = "area"
    }
}
