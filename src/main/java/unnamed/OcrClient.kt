/*
 * recognize returns a TransLiveData at once and fills it later. First it sends a signing request
 * to the backend with the file's MD5 and the source language. Then it uploads the image as a
 * multipart form with the returned credentials to ocr_url. Finally it converts the reply into line
 * beans. A sign failure, a network failure and an unparsable or unsuccessful reply each produce an
 * error OcrKdRespone. Replies in either OCR format pass through one conversion path.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.CloudSignApi
import com.quavavo.pztranslate.http.model.CloudSignBean
import com.quavavo.pztranslate.ocr.model.HuoShanOcrResp
import com.quavavo.pztranslate.ocr.model.OcrKdRespone
import com.quavavo.pztranslate.ocr.model.OcrYDRespone
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * OCR of a screenshot: the backend signs the request (CloudSignApi gives appKey, curtime, salt,
 * sign and the ocr_url), the image goes to that OCR host, and the lines of its reply become the
 * beans of the response, shifted by the offset of the captured area.
 */
class OcrClient {
    /**
     * callTimeout limits the whole call, upload and reply together, to 60 seconds.
     */
    private val client = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    fun recognize(file: File, offsetX: Int, offsetY: Int): TransLiveData<OcrKdRespone> {
        val liveData = TransLiveData<OcrKdRespone>()
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(CloudSignApi().setInput(md5(file)).setLang(AppRuntime.getTransFrom()).setType("ocr"))
            .request(object : OnHttpListener<CloudSignBean> {
                override fun onHttpSuccess(sign: CloudSignBean) {
                    // The upload starts only after the backend has signed, and a null sign field
                    // is sent as an empty string.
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
            .addFormDataPart("image_file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
            .build()
        val request = Request.Builder().url(sign.ocrUrl).post(body).build()
        // OkHttp calls back on its own thread, so results reach the LiveData through post on the
        // main looper.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post(liveData, OcrKdRespone(OcrKdRespone.CODE_ERROR, "识别失败，请检查网络"))
            }

            override fun onResponse(call: Call, response: Response) {
                // Any exception here becomes the generic error, including a null body or a reply
                // that is not a JSON object.
                val result = try {
                    toResponse(JsonParser.parseString(response.body?.string()).asJsonObject, offsetX, offsetY)
                } catch (e: Exception) {
                    OcrKdRespone(OcrKdRespone.CODE_ERROR, "识别失败，请重试")
                }
                response.close()
                post(liveData, result)
            }
        })
    }

    /** The host answers as OcrYDRespone (errorCode, Result.regions) or as HuoShanOcrResp (code, data). */
    private fun toResponse(json: JsonObject, offsetX: Int, offsetY: Int): OcrKdRespone {
        // The errorCode field decides the format; a YouDao-style reply is first rebuilt in the
        // HuoShan shape so one conversion follows.
        val resp = if (json.has("errorCode")) {
            fromYouDao(gson.fromJson(json, OcrYDRespone::class.java))
        } else {
            gson.fromJson(json, HuoShanOcrResp::class.java)
        }
        if (!resp.isSuccess) {
            return OcrKdRespone(OcrKdRespone.CODE_ERROR, resp.message ?: "识别失败，请重试")
        }
        val lines = OcrLineConverter.buildBeansFromHuoShan(resp.data, offsetX, offsetY)
        // A successful reply with no lines is reported as CODE_ERROR_NOTEXT, separate from a
        // failure.
        if (lines.isEmpty()) {
            return OcrKdRespone(OcrKdRespone.CODE_ERROR_NOTEXT, "未识别到文字")
        }
        return OcrKdRespone(lines, OcrKdRespone.CODE_SUCCESS, resp.message)
    }

    /** One line of the regions becomes one rect with its four corners ("x1,y1,x2,y2,x3,y3,x4,y4"). */
    private fun fromYouDao(yd: OcrYDRespone): HuoShanOcrResp {
        if (!yd.isSuccess) return HuoShanOcrResp(OcrKdRespone.CODE_ERROR, yd.msg)
        val texts = ArrayList<String>()
        val rects = ArrayList<HuoShanOcrResp.AreaBean>()
        val corners = ArrayList<List<List<Int>>>()
        for (region in yd.result?.regions.orEmpty()) {
            for (line in region.lines.orEmpty()) {
                // boundingBox holds four corner points as eight comma-separated integers; a short
                // or non-numeric value throws and ends in onResponse's generic error.
                val p = line.boundingBox.split(",").map { it.trim().toInt() }
                texts.add(line.text)
                rects.add(HuoShanOcrResp.AreaBean().apply {
                    // The first corner is the origin, the width comes from the second corner's x
                    // and the height from the fourth corner's y: 10,20,110,20,110,50,10,50 gives x
                    // 10, y 20, width 100, height 30.
                    x = p[0]; y = p[1]; width = p[2] - p[0]; height = p[7] - p[1]
                })
                corners.add(listOf(listOf(p[0], p[1]), listOf(p[2], p[3]), listOf(p[4], p[5]), listOf(p[6], p[7])))
            }
        }
        // The rebuilt reply carries code HUOSHAN_SUCCESS and keeps the YouDao message.
        return HuoShanOcrResp(HUOSHAN_SUCCESS, yd.msg).apply {
            data = HuoShanOcrResp.Result().apply {
                lineTexts = texts
                lineRects = rects
                polygons = corners
            }
        }
    }

    private fun post(liveData: TransLiveData<OcrKdRespone>, value: OcrKdRespone) {
        mainHandler.post { liveData.setValue(value) }
    }

    /**
     * Reads the whole file into memory and writes each digest byte as two lower-case hex digits,
     * so byte 0x0A becomes 0a and -1 becomes ff.
     */
    private fun md5(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val HUOSHAN_SUCCESS = 10000

        /**
         * A single lazily created instance, so every caller shares one OkHttp client.
         */
        val instance: OcrClient by lazy { OcrClient() }
    }
}
