/*
 * Room entity for the dicts table, with one row per word holding its phonetic, translation, word
 * forms and tags as text. A unique index rejects a second row for the same word. tagList and
 * expand are @Ignore, so they exist only in memory.
 */
package com.quavavo.pztranslate.database.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "dicts",
        indices = [(Index(value = (["word"]), unique = true))]
)
class DBDictRecord {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var createTime: Long = 0
    var word: String? = null
    var phonetic: String? = null
    var translation: String? = null
    var exchange: String? = null
    var tags: String? = null
    var ext: String? = null
    var ext1: String? = null
    var ext2: String? = null
    var ext3: String? = null
    var ext4: String? = null

    @Ignore
    var tagList: MutableList<String>? = null

    @Ignore
    var expand: Boolean = false
}
