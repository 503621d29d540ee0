package unnamed

import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * Starts WeChat Pay with the order fields from the server; false when WeChat is missing or the
 * request could not be sent. The answer comes back through WXPayEntryActivity.
 */
object WxPayHelper {
    @JvmStatic
    fun startWxPay(appId: String?, partnerId: String?, prepayId: String?, packageValue: String?,
                   nonceStr: String?, timeStamp: String?, sign: String?, extData: String): Boolean {
        if (!WxHelper.isWxInstalled()) {
            return false
        }
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        req.extData = extData
        return WxHelper.holder.instance.wxApi.sendReq(req)
    }
}
