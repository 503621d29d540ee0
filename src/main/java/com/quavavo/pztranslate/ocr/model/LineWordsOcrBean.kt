/*
 * Holds one recognized text line from an OCR result, with its translation, corner points, colors
 * and languages, and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair: they write and read the same sixteen values in the same order.
 * Any field added to one must be added at the same position in the other, or every later value is
 * read into the wrong field.
 */
package com.quavavo.pztranslate.ocr.model

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

class LineWordsOcrBean constructor() : Parcelable {
    /**
     * Android finds the creator through a static field named CREATOR, which a companion object
     * with this name provides; createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LineWordsOcrBean> {
        override fun createFromParcel(parcel: Parcel): LineWordsOcrBean {
            return LineWordsOcrBean(parcel)
        }

        override fun newArray(size: Int): Array<LineWordsOcrBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 是否选中
     */
    var isChecked = true

    /**
     * Not written to the parcel, like toMd5, rect, wordRect, rotateAngle, lineHeight, color and
     * words, so after a parcel round trip these hold their initial values.
     */
    var fromMd5: String = ""
    var toMd5: String = ""

    /**
     * 区域顶点信息
     */
    var point1 = IntArray(2)
    var point2 = IntArray(2)
    var point3 = IntArray(2)
    var point4 = IntArray(2)

    /**
     * 文字区域
     */
    var rect = Rect()
    var wordRect = Rect()
    var rotateAngle = 0f

    var left = 0
    var top = 0
    var width = 0
    var height = 0

    var lineHeight = 0
    var color:String? = null
    var words: List<OcrYDRespone.Word>? = null

    /**
     * 区域中文字内容
     */
    var texts: String? = null

    /**
     * 区域中文字翻译内容
     */
    var trans: String? = null

    /**
     * 背景颜色的表式
     */
    var backgroundColor = 0

    /**
     * 字体颜色的表示
     */
    var wordsColor = 0

    /**
     * 旋转角度
     */
    var rotation = 0

    /**
     * 图片原始语言
     */
    var fromLang: String? = null

    /**
     * 图片被转后的语言
     */
    var toLang: String? = null

    constructor(parcel: Parcel) : this() {
        left = parcel.readInt()
        top = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        texts = parcel.readString()
        trans = parcel.readString()
        backgroundColor = parcel.readInt()
        wordsColor = parcel.readInt()
        // isChecked travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isChecked = parcel.readByte() != 0.toByte()
        // readIntArray fills the existing two-element arrays and throws if the written length
        // differs, so each point must still hold exactly two ints when it is written.
        parcel.readIntArray(point1)
        parcel.readIntArray(point2)
        parcel.readIntArray(point3)
        parcel.readIntArray(point4)
        rotation = parcel.readInt()
        fromLang  = parcel.readString()
        toLang = parcel.readString()
    }

    override fun toString(): String {
        return "OcrWordsLineBean{" +
                "texts='" + texts + '\'' +
                ", trans='" + trans + '\'' +
                ", backgroundColor=" + backgroundColor +
                '}'
    }

    /**
     * 0 means none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(left)
        parcel.writeInt(top)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(texts)
        parcel.writeString(trans)
        parcel.writeInt(backgroundColor)
        parcel.writeInt(wordsColor)
        parcel.writeByte(if (isChecked) 1.toByte() else 0.toByte())
        parcel.writeIntArray(point1)
        parcel.writeIntArray(point2)
        parcel.writeIntArray(point3)
        parcel.writeIntArray(point4)
        parcel.writeInt(rotation)
        parcel.writeString(fromLang)
        parcel.writeString(toLang)
    }

}
