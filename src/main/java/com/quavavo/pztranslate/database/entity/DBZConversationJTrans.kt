/*
 * Room entity for the conversation_trans table, with one row per conversation message holding its
 * source text, translation, languages and hashes. A non-unique index on taskId supports lookups of
 * all messages in one task.
 */
package com.quavavo.pztranslate.database.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Objects

@Entity(
    tableName = "conversation_trans",
    indices = [(Index(value = (["taskId"])))]
)
class DBZConversationJTrans{
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0

    var original: String? = null      //原始内容
    var result: String? = null   //翻译后的内容
    var langTo: String? = null   //目标语言
    var langFrom: String? = null
    var ttsLangFrom: String? = null
    var md5From: String? = null
    var md5To: String? = null
    var createTime: Long = 0
    var send: Int = 0
    // Stays -1 until a task id is assigned.
    var taskId: Long = -1
    // needPlay is a stored column, while isNeedPlay below is @Ignore and kept only in memory.
    var needPlay = 0
    var fromSpeak: Int = 0
    var toSpeak: Int = 0
    var ext: String? = null
    var ext1: String? = null
    var ext2: String? = null
    var ext3: String? = null
    var ext4: String? = null
    var tag : String? = null

    @Ignore
    var isNeedPlay = false

    // Equality and the hash use only original, langFrom and langTo; id, taskId and createTime are ignored.
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (this === other) {
            return true
        }
        val that = other as? DBZConversationJTrans ?: return false
        return original == that.original &&
            langFrom == that.langFrom && langTo == that.langTo
    }

    // Hashes the same three fields that equals compares, so equal messages always give equal
    // hashes.
    override fun hashCode(): Int = Objects.hash(original, langFrom, langTo)
}
