/*
 * Shows a repeating one-hour countdown in four text views, refreshed about every 30 ms on the main
 * thread. The end time is kept in PrefsUtil under "key_countdown", so the count resumes across
 * instances. Construction starts the tick loop, and cancelTick stops it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication

/**
 * 倒计时
 */
class CountdownTimer(view: View) {
  private val durationMillis: Long = DateUtils.HOUR_IN_MILLIS //设置总时长（毫秒）
  private val hourView = view.findViewById<TextView>(R.id.hour)
  private val minuteView = view.findViewById<TextView>(R.id.minute)
  private val secondView = view.findViewById<TextView>(R.id.second)
  private val hundredthsView = view.findViewById<TextView>(R.id.minsec)
  private val handler = Handler(Looper.getMainLooper())
  private val tickRunnable = Runnable { tick() }

  private var endTime: Long = 0

  init {
    // A stored 0 means no countdown exists yet, so a fresh hour is started from now.
    val savedEndTime = PrefsUtil.getLong(view.context, "key_countdown", 0)
    if (savedEndTime == 0L) {
      endTime = System.currentTimeMillis() + durationMillis
      PrefsUtil.putLong(view.context, "key_countdown", endTime)
    } else {
      endTime = savedEndTime
      advanceEndTime()
    }
    tick()
  }

  fun scheduleTick() {
    handler.postDelayed(tickRunnable, 30)
  }

  fun cancelTick() {
    handler.removeCallbacks(tickRunnable)
  }

  fun tick() {
    advanceEndTime()
    updateViews()
    scheduleTick()
  }

  fun advanceEndTime() {
    if (endTime <= System.currentTimeMillis()) {
      // Jumps ahead by whole hours to the first end after now: with endTime 2.5 h in the past,
      // (2.5 h / 1 h) + 1 = 3, so the new end is 0.5 h ahead.
      endTime += ((System.currentTimeMillis() - endTime) / durationMillis + 1) * durationMillis
      PrefsUtil.putLong(AppApplication.context, "key_countdown", endTime)
    }
  }

  fun updateViews() {
    val remaining = endTime - System.currentTimeMillis()
    // For example, 3,723,456 ms left gives 1 h, 2 min, 3 s and 45 hundredths, shown as "01", "02",
    // "03" and "45".
    val hours = remaining / (60 * 60 * 1000)
    val minutes = (remaining - hours * 60 * 60 * 1000) / (60 * 1000)
    val seconds = (remaining - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000
    val hundredths = (remaining - hours * 60 * 60 * 1000 - minutes * 60 * 1000 - seconds * 1000) / 10

    // 更新UI
    hourView.text = (if (hours < 10) "0" else "") + hours
    minuteView.text = (if (minutes < 10) "0" else "") + minutes
    secondView.text = (if (seconds < 10) "0" else "") + seconds
    hundredthsView.text = (if (hundredths < 10) "0" else "") + hundredths
  }

}
