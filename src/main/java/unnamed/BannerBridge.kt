/*
 * Adds one ImageView per banner to the container and shows only the current one. A main-thread
 * Handler runnable hides it and shows the next every 4000 ms, wrapping to the first. setBannerData
 * cancels the pending turn and rebuilds from index 0, so each call restarts the rotation. The
 * runnable stops rescheduling itself once the container has fewer than two children or is
 * detached; with a null container, nothing is built or rotated.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.http.api.ReportBannClickApi
import com.quavavo.pztranslate.http.model.HomeBannerItem
import com.quavavo.pztranslate.manager.SchemeManager

/**
 * Shows the server's banners in a container, one at a time, turning every 4 s. A tap reports the
 * click and opens the banner's link through SchemeManager.
 */
class BannerBridge(private val container: ViewGroup?) {
    private val handler = Handler(Looper.getMainLooper())
    private var current = 0
    private val turn = object : Runnable {
        override fun run() {
            val group = container ?: return
            if (group.childCount < 2 || !group.isAttachedToWindow) return
            group.getChildAt(current).visibility = View.GONE
            // With 3 banners, current runs 0, 1, 2, 0, and so on.
            current = (current + 1) % group.childCount
            group.getChildAt(current).visibility = View.VISIBLE
            handler.postDelayed(this, 4000)
        }
    }

    fun setBannerData(banners: List<HomeBannerItem>?) {
        val group = container ?: return
        // Removes the old turn first; otherwise two runnables would advance the same index twice
        // as fast.
        handler.removeCallbacks(turn)
        group.removeAllViews()
        current = 0
        group.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
        banners?.forEachIndexed { index, banner ->
            val image = ImageView(group.context)
            image.adjustViewBounds = true
            image.contentDescription = banner.name
            image.visibility = if (index == 0) View.VISIBLE else View.GONE
            image.setOnClickListener { onBannerClick(banner) }
            group.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            Glide.with(group.context).load(banner.imageUrl).into(image)
        }
        // Posted even for zero or one banner; the runnable then returns at once without posting
        // again.
        handler.postDelayed(turn, 4000)
    }

    private fun onBannerClick(banner: HomeBannerItem) {
        // The report has no listener and is tied to the application lifecycle, so it outlives the
        // screen; the link opens without waiting for it.
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(ReportBannClickApi().setId(banner.id)).request(null)
        SchemeManager.getInstance().handleUrl(container!!.context, banner.url)
    }
}
