/*
 * Room entity for the trans_record table, with one row per translated item, and also Parcelable so
 * it can be passed inside a Parcel. The secondary constructor and writeToParcel must handle the
 * fields in the same order and with the same types, because a Parcel carries no field names.
 * Equality and the hash depend only on the source text and the language pair. Sets and maps
 * therefore treat two translations of the same text into the same language as one entry.
 */
package com.quavavo.pztranslate.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Objects

@Entity(tableName = "trans_record")
class DBTransRecord() : Parcelable {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    /**
     * Holds one of the HomeDataType codes, such as textType for the seeded records.
     */
    var dataType: Int = 0           //代表来源哪个模块
    var createTime: Long = 0
    var original: String? = null    //原始数据
    var result: String? = null      //翻译后的数据
    var md5From: String? = null
    var md5To: String? = null
    var langTo: String? = null      //目标语言
    var shortForm: String? = null   //简写当前语言
    var shortTo: String? = null     //简写目标语言
    var langFrom: String? = null    //从什么语言翻译过来
    var ttsLangFrom: String? = null //TTS的语言
    var fromSpeak: Int = 0          //当前内容是否需要TTS
    var toSpeak: Int = 0            //翻译内容是否需要TTS
    var send: Int = 0               //当前内容是发出还是收到的标识
    var ext: String? = null
    var ext1: String? = null
    var ext2: String? = null
    var ext3: String? = null
    var ext4: String? = null
    var duration: Int = 0           //录音内容的时间长度
    var srcPath: String? = null     //原始图片路径
    var transPath: String? = null   //翻译后的图片路径
    var dataPath: String? = null    //数据路径
    /**
     * Not stored in the table, yet written to and read from the Parcel. It survives passing
     * between components but is 0 whenever a record is loaded from the database.
     */
    @Ignore
    var needPlay: Int = 0           //是否播放

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field here without the same change there shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        createTime = parcel.readLong()
        id = parcel.readLong()
        fromSpeak = parcel.readInt()
        toSpeak = parcel.readInt()
        original = parcel.readString()
        result = parcel.readString()
        md5From = parcel.readString()
        md5To = parcel.readString()
        langFrom = parcel.readString()
        ttsLangFrom = parcel.readString()
        langTo = parcel.readString()
        shortForm = parcel.readString()
        shortTo = parcel.readString()
        send = parcel.readInt()
        ext = parcel.readString()
        ext1 = parcel.readString()
        ext2 = parcel.readString()
        ext3 = parcel.readString()
        ext4 = parcel.readString()
        duration = parcel.readInt()
        dataType = parcel.readInt()
        needPlay = parcel.readInt()
        dataPath = parcel.readString()
        srcPath = parcel.readString()
        transPath = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(createTime)
        dest.writeLong(id)
        dest.writeInt(fromSpeak)
        dest.writeInt(toSpeak)
        dest.writeString(original)
        dest.writeString(result)
        dest.writeString(md5From)
        dest.writeString(md5To)
        dest.writeString(langFrom)
        dest.writeString(ttsLangFrom)
        dest.writeString(langTo)
        dest.writeString(shortForm)
        dest.writeString(shortTo)
        dest.writeInt(send)
        dest.writeString(ext)
        dest.writeString(ext1)
        dest.writeString(ext2)
        dest.writeString(ext3)
        dest.writeString(ext4)
        dest.writeInt(duration)
        dest.writeInt(dataType)
        dest.writeInt(needPlay)
        dest.writeString(dataPath)
        dest.writeString(srcPath)
        dest.writeString(transPath)
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality and the hash use only original, langFrom and langTo. Two records with the same
     * text and language pair are equal even when their id, result or createTime differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (this === other)
            return true
        val that = other as? DBTransRecord ?: return false
        return original == that.original &&
                langFrom == that.langFrom && langTo == that.langTo
    }

    /**
     * Hashes the same three fields that equals compares, so equal records always give equal
     * hashes.
     */
    override fun hashCode(): Int = Objects.hash(original, langFrom, langTo)

    /**
     * Android looks up this object by the name CREATOR when it rebuilds a record from a Parcel.
     * newArray returns an array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<DBTransRecord> {
        override fun createFromParcel(parcel: Parcel): DBTransRecord {
            return DBTransRecord(parcel)
        }

        override fun newArray(size: Int): Array<DBTransRecord?> {
            return arrayOfNulls(size)
        }
    }
}
