/*
 * Receives callbacks from the Getui push SDK. A clicked notification and a pass-through data
 * message are only logged, while a newly delivered client id triggers AccountManager's push token
 * upload.
 */
package com.quavavo.pztranslate.push

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.quavavo.pztranslate.manager.AccountManager
import unnamed.LogUtils

class GetuiIntentService : GTIntentService() {

    override fun onNotificationMessageClicked(context: Context?, gtNotificationMessage: GTNotificationMessage) {
        val appid = gtNotificationMessage.appid
        val taskid = gtNotificationMessage.taskId
        val messageid = gtNotificationMessage.messageId
        val pkg = gtNotificationMessage.pkgName
        val cid = gtNotificationMessage.clientId

        val content = gtNotificationMessage.content
        val title = gtNotificationMessage.title
        val url = gtNotificationMessage.url
        val intentUri = gtNotificationMessage.intentUri

        val payload = gtNotificationMessage.payload

        // trimIndent strips the shared leading indentation and the blank first and last lines,
        // leaving one field per log line under the intentSer tag.
        LogUtils.debug("intentSer", """
     onNotificationMessageClicked -> appid = $appid
     taskid = $taskid
     messageid = $messageid
     pkg = $pkg
     cid = $cid
     content = $content
     title = $title
     url = $url
     intentUri = $intentUri
     payload = $payload
     """.trimIndent())
    }

    /**
     * Runs whenever the SDK delivers a client id; the id itself is only logged and is not passed
     * to uploadPushToken.
     */
    override fun onReceiveClientId(context: Context?, clientid: String) {
        LogUtils.info("onReceiveClientId -> clientid = $clientid")
        AccountManager.getInstance().uploadPushToken()
    }

    override fun onReceiveMessageData(context: Context?, gtTransmitMessage: GTTransmitMessage) {
        val appid = gtTransmitMessage.appid
        val taskid = gtTransmitMessage.taskId
        val messageid = gtTransmitMessage.messageId
        val pkg = gtTransmitMessage.pkgName
        val cid = gtTransmitMessage.clientId

        val payload = gtTransmitMessage.payload
        // Decodes the raw payload bytes with the platform default charset, which is UTF-8 on
        // Android. Logging $payload alone prints the array's type and hash rather than its
        // contents, so both are logged.
        val payloadText = String(payload)

        LogUtils.debug("intentSer", """
     onReceiveMessageData -> appid = $appid
     taskid = $taskid
     messageid = $messageid
     pkg = $pkg
     cid = $cid
     payload = $payload
     payload =      $payloadText
     """.trimIndent())
    }
}
