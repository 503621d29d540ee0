/*
 * Turns a photo into a stored OCR translation and then opens its result page. The business type is
 * read from the intent. recognizeImage passes the image file and TranslateFactory's image language
 * pair to TransImageTask, and this activity receives the outcome through its callback. A result is
 * saved to the database in a coroutine, and its row id opens either the paragraph or the word
 * result screen. An error shows a toast and closes the screen.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.manager.TransImageTask
import com.quavavo.pztranslate.ocr.model.OcrKdRespone
import com.quavavo.pztranslate.utils.TranslateFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

import unnamed.DatabaseManager
import unnamed.ToastUtil

class PhotoTransActivity : BaseImageRecoActivity(), TransImageTask.TranslateCallback {
    /**
     * Falls back to the paragraph type when the intent carries no busi_type.
     */
    private var mBusiType: Int = HomeDataType.imageParagraphType

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so mBusiType is already set for anything the base class runs
        // during its onCreate.
        mBusiType = intent.getIntExtra("busi_type", HomeDataType.imageParagraphType)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_tip).setText(getString(R.string.recognitioning))
    }

    override fun onTranslateError(ocrKdRespone: OcrKdRespone) {
        // Uses a fixed retry message when the response carries no msg.
        ToastUtil.show(ocrKdRespone.msg ?:"识别失败，请重试")
        finish()
    }

    override fun onTranslateResult(ocrKdRespone: OcrKdRespone) {
        // The speak flags are stored as 1 or 0; the insert runs off the main thread because
        // GlobalScope.launch uses Dispatchers.Default.
        GlobalScope.launch {
            val mediaId: Long = DatabaseManager.getInstance().insertImageTrans(
                mBusiType,
                TranslateFactory.getImageFromLang(),
                TranslateFactory.getImageToLang(),
                ocrKdRespone.wordsLineBeans,
                if (ocrKdRespone.isFromSpeak) 1 else 0,
                if (ocrKdRespone.isToSpeak) 1 else 0,
                mFilePath)

            // Switches back to the main thread because goDetail starts an activity and finishes
            // this one.
            withContext(Dispatchers.Main) {
                goDetail(mediaId)
            }
        }
    }

    fun goDetail(id: Long) {
        // Only the paragraph type opens ParagraphResultActivity; every other type opens
        // WordResultActivity, and both receive the new row id as "id".
        val intent = Intent(this, if (mBusiType == HomeDataType.imageParagraphType) ParagraphResultActivity::class.java else WordResultActivity::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
        finish()
    }

    override fun recognizeImage() {
        TransImageTask(this).let {
            // mFilePath is replaced by the path that translateImage returns, and onTranslateResult
            // later stores that path.
            mFilePath = it.translateImage(mBusiType, File(mFilePath), this,
                TranslateFactory.getImageFromLang(), TranslateFactory.getImageToLang())
        }
    }
}
