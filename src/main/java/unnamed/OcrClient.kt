package unnamed

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.CloudSignApi
import com.quavavo.pztranslate.http.model.CloudSignBean
import com.quavavo.pztranslate.ocr.model.HuoShanOcrResp
import com.quavavo.pztranslate.ocr.model.OcrKdRespone
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * OCR of a screenshot: the backend signs the request (CloudSignApi gives appKey, curtime, salt,
 * sign and the ocr_url), the image goes to that OCR host, and its HuoShanOcrResp lines become the
 * beans of the response, shifted by the offset of the captured area.
 */
class OcrClient {
    private val client = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun recognize(file: File, offsetX: Int, offsetY: Int): TransLiveData<OcrKdRespone> {
        val liveData = TransLiveData<OcrKdRespone>()
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(CloudSignApi().setInput(md5(file)).setLang(AppRuntime.getTransFrom()).setType("ocr"))
            .request(object : OnHttpListener<CloudSignBean> {
                override fun onHttpSuccess(sign: CloudSignBean) {
                    upload(file, sign, offsetX, offsetY, liveData)
                }

                override fun onHttpFail(e: Throwable?) {
                    liveData.setValue(OcrKdRespone(OcrKdRespone.CODE_ERROR, e?.message ?: "识别失败，请重试"))
                }
            })
        return liveData
    }

    private fun upload(file: File, sign: CloudSignBean, offsetX: Int, offsetY: Int, liveData: TransLiveData<OcrKdRespone>) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("appKey", sign.appKey ?: "")
            .addFormDataPart("curtime", sign.curtime ?: "")
            .addFormDataPart("salt", sign.salt ?: "")
            .addFormDataPart("sign", sign.sign ?: "")
            .addFormDataPart("lang", AppRuntime.getTransFrom())
            .addFormDataPart("image", file.name, file.asRequestBody("image/jpeg".toMediaType()))
            .build()
        val request = okhttp3.Request.Builder().url(sign.ocrUrl).post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post(liveData, OcrKdRespone(OcrKdRespone.CODE_ERROR, "识别失败，请检查网络"))
            }

            override fun onResponse(call: Call, response: Response) {
                val resp = try {
                    Gson().fromJson(response.body?.string(), HuoShanOcrResp::class.java)
                } catch (e: Exception) {
                    null
                } ?: HuoShanOcrResp(response.code, response.message)
                response.close()
                post(liveData, toResponse(resp, offsetX, offsetY))
            }
        })
    }

    private fun toResponse(resp: HuoShanOcrResp, offsetX: Int, offsetY: Int): OcrKdRespone {
        if (!resp.isSuccess) {
            return OcrKdRespone(OcrKdRespone.CODE_ERROR, resp.message ?: "识别失败，请重试")
        }
        val lines = OcrLineConverter.buildBeansFromHuoShan(resp.data, offsetX, offsetY)
        if (lines.isEmpty()) {
            return OcrKdRespone(OcrKdRespone.CODE_ERROR_NOTEXT, "未识别到文字")
        }
        return OcrKdRespone(lines, OcrKdRespone.CODE_SUCCESS, resp.message)
    }

    private fun post(liveData: TransLiveData<OcrKdRespone>, value: OcrKdRespone) {
        mainHandler.post { liveData.setValue(value) }
    }

    private fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    companion object {
        val instance: OcrClient by lazy { OcrClient() }
    }
}
