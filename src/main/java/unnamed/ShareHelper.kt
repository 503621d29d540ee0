/*
 * Each WeChat entry point first checks that the app is installed, then builds a WXMediaMessage and
 * hands it to send. send chooses chat or moments and submits the message through the shared
 * WxHelper API. Image bytes are fetched by download on a new thread because OkHttp's execute
 * blocks, and the message is sent from that same thread. shareWebPage bypasses WeChat and opens
 * the system chooser with plain text.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.quavavo.pztranslate.app.AppApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sharing: web pages and images to WeChat friends ("wx_friend") or moments ("wx_moments"), other
 * platforms through the system share sheet; and opening WeChat for customer service. Without the
 * WeChat app the user is asked to install it.
 */
class ShareHelper {

    fun share(platform: String?, url: String?, title: String?, description: String?, imageUrl: String?) {
        if (!checkWeChat()) return
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = description
        Thread {
            if (!TextUtils.isEmpty(imageUrl)) {
                // A failed thumbnail download only leaves the message without a thumbnail; the
                // page is still sent.
                download(imageUrl!!)?.let { message.thumbData = it }
            }
            send(platform, "webpage", message)
        }.start()
    }

    companion object {
        @JvmStatic
        fun openWeChat(context: Context) {
            if (checkWeChat()) {
                WxHelper.holder.instance.wxApi.openWXApp()
            }
        }

        @JvmStatic
        fun shareImage(platform: String?, imageUrl: String?) {
            if (TextUtils.isEmpty(imageUrl) || !checkWeChat()) return
            Thread {
                val data = download(imageUrl!!)
                // decodeByteArray yields null for bytes that are not an image, which takes the
                // same failure path as a failed download.
                val bitmap = if (data != null) BitmapFactory.decodeByteArray(data, 0, data.size) else null
                if (bitmap == null) {
                    ToastUtil.show("图片加载失败")
                } else {
                    send(platform, "img", WXMediaMessage(WXImageObject(bitmap)))
                }
            }.start()
        }

        /** Platforms other than WeChat: the system share sheet with the title and link. */
        @JvmStatic
        fun shareWebPage(context: Context, platform: String?, shareUrl: String?, title: String?,
                         description: String?, imageUrl: String?) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            // Null parts are dropped before joining, e.g. title "A", no description and link "u"
            // give A and u on two lines.
            intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, description, shareUrl).joinToString("\n"))
            val chooser = Intent.createChooser(intent, title)
            // NEW_TASK lets the chooser start from a non-Activity context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        }

        private fun checkWeChat(): Boolean {
            if (!WxHelper.isWxInstalled()) {
                ToastUtil.show("请先安装微信")
                return false
            }
            return true
        }

        private fun send(platform: String?, type: String, message: WXMediaMessage) {
            val req = SendMessageToWX.Req()
            // Names the request by type and time, e.g. img followed by the current milliseconds.
            req.transaction = type + System.currentTimeMillis()
            req.message = message
            // Only wx_moments goes to the timeline; wx_friend, null or any other value goes to a
            // chat.
            req.scene = if (platform == "wx_moments") SendMessageToWX.Req.WXSceneTimeline
            else SendMessageToWX.Req.WXSceneSession
            WxHelper.holder.instance.wxApi.sendReq(req)
        }

        private fun download(url: String): ByteArray? {
            return try {
                // use closes the response; a null body or any exception yields null, and an
                // exception is logged first.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body?.bytes() }
            } catch (e: Exception) {
                LogUtils.error("share image download", e)
                null
            }
        }
    }
}
