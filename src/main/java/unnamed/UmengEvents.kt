/*
 * Event id strings for Umeng analytics. The string values, not the constant names, are what gets
 * recorded.
 */
package unnamed

/** Umeng event names. */
object UmengEvents {
    const val UMENG_EVENT_CLICK_PAY = "click_pay"
    const val UMENG_EVENT_PAY_SUCCESS = "pay_success"
    const val UMENG_EVENT_ALIPAY_SDK_RESULT = "alipay_sdk_result"
    const val UMENG_EVENT_WXPAY_SDK_RESULT = "wxpay_sdk_result"
    const val UMENG_START_SCREEN_TRANSLATE = "start_screen_translate"
}
