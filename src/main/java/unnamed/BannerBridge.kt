package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.http.api.ReportBannClickApi
import com.quavavo.pztranslate.http.model.BannerBJItem2
import com.quavavo.pztranslate.manager.SchemeManager

/**
 *    desc   : 首页 / 会员页的 banner：轮播图片，点击时上报并打开 banner 的链接
 */
class BannerBridge(private val container: ViewGroup) {

    private val imageView = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var banners: List<BannerBJItem2> = emptyList()
    private var index = 0
    private val nextRunnable = Runnable { show(index + 1) }

    init {
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, container.resources.getDimensionPixelSize(com.quavavo.pztranslate.R.dimen.dp_130))
        imageView.setOnClickListener { banners.getOrNull(index)?.let { onBannerClick(it) } }
        container.visibility = View.GONE
    }

    fun setBannerData(list: List<BannerBJItem2>?) {
        banners = list.orEmpty()
        container.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        show(0)
    }

    private fun show(position: Int) {
        imageView.removeCallbacks(nextRunnable)
        if (banners.isEmpty()) return
        index = position % banners.size
        Glide.with(imageView).load(banners[index].imageUrl).into(imageView)
        if (banners.size > 1) imageView.postDelayed(nextRunnable, 3000)
    }

    private fun onBannerClick(banner: BannerBJItem2) {
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(ReportBannClickApi().setId(banner.id)).request(null)
        banner.url?.let { SchemeManager.getInstance().handleUrl(container.context, it) }
    }
}
