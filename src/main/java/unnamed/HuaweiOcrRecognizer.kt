/*
 * Runs on-device text recognition on a bitmap and returns the one word whose outline contains the
 * image centre. A lazily created shared instance keeps one analyzer. recognize rebuilds it through
 * initAnalyzer whenever the requested language differs from the last one, so callers only need to
 * call recognize.
 */
package unnamed

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.SparseArray
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.widget.PhotoResultView

class HuaweiOcrRecognizer {


    private var analyzer: MLTextAnalyzer? = null

    private var currentLang:String?=null

    companion object {
        private var instance:HuaweiOcrRecognizer? = null
        fun getInstance(): HuaweiOcrRecognizer {
            if(instance == null){
                synchronized(HuaweiOcrRecognizer::class.java){
                    if(instance == null) {
                        instance =  HuaweiOcrRecognizer()
                    }
                }
            }
            return instance!!
        }
    }

    fun initAnalyzer(lang: String){
        LogUtils.info("HuaweiOcr lang="+lang)
        // The previous analyzer is stopped before it is replaced, so only one stays active.
        if (null != analyzer) {
            analyzer!!.stop()
        }
        //创建带配置的TextAnalyzer对象
        analyzer = MLTextAnalyzer.Factory(AppApplication.instance.applicationContext)
            //设置是否在端侧检测
            .setLocalOCRMode(1)
            .setLanguage(lang)
            .create()
    }

    fun recognize(bitmap: Bitmap,lang:String):String?{


        // TextUtils.equals treats two nulls as equal, but the first call always builds the
        // analyzer because currentLang starts null and lang is non-null.
        if(!TextUtils.equals(currentLang,lang)){
            initAnalyzer(lang)
            currentLang = lang
        }
        LogUtils.info("HuaweiOcr start recognize")
        val start = System.currentTimeMillis()
        try {
            val sparseArray: SparseArray<MLText.Block>? = analyzer!!.analyseFrame(MLFrame.fromBitmap(bitmap))
            var result = ""

            // The centre acts as the touch point: for an 800x600 bitmap it is (400, 300), and
            // integer division rounds odd sizes down.
            val touchX = (bitmap.width / 2)
            val touchY = (bitmap.height / 2)

            if(sparseArray != null && sparseArray.size() != 0){
                val size = sparseArray.size()
                for (i in 0 until size) {
                    val mlText = sparseArray.valueAt(i)
                    val contents = mlText.contents
                    for (line in contents) {

                        for (mlTextBase in line.contents) {
                            val vertexes = mlTextBase!!.vertexes
                            // Each vertex becomes an [x, y] pair, the polygon form that
                            // isPointInPolygon takes.
                            val points = Array(vertexes.size) { intArrayOf() }
                            var index = 0
                            for (p in vertexes) {
                                points[index++] = intArrayOf(p.x, p.y)
                            }

                            // Keep the word whose outline contains the image centre
                            if(PhotoResultView.isPointInPolygon(points,touchX,touchY)){
                                // Every word is tested, so if several outlines contain the centre
                                // the last one wins; if none does, the empty string is returned.
                                result = mlTextBase.stringValue
                            }
                            LogUtils.info("HuaweiOcr word =" + mlTextBase.stringValue +" rect=" + JsonUtils.toJson(mlTextBase.border) +  " ss=" + mlTextBase.language)
                            LogUtils.info("HuaweiOcr find text=$result")
                        }
                    }
                }
            }


            val time = System.currentTimeMillis() - start
            LogUtils.info("HuaweiOcr analyseFrame =$result time=$time")

            return result
        }catch (e:Exception){
            LogUtils.error("HuaweiOcr analyseFrame error time=" + (System.currentTimeMillis() - start),e)
        }

        // Null signals a failed analysis, unlike the empty string returned when no word covers the
        // centre.
        return null;

    }
}
