package unnamed

import com.quavavo.pztranslate.database.entity.DBTransRecord

/**
 * Keeps the text translations of this run by text and language pair, so the same text in the
 * same pair is answered again without a request.
 */
class TransRecordManager {
    private val records = HashMap<String, DBTransRecord>()

    fun findRecord(text: String, from: String, to: String): DBTransRecord? = records[key(text, from, to)]

    /** Kept under its own pair, and under "auto", the source it was asked with when the server detected langFrom. */
    fun saveRecord(record: DBTransRecord) {
        records[key(record.original, record.langFrom, record.langTo)] = record
        records[key(record.original, "auto", record.langTo)] = record
    }

    private fun key(text: String?, from: String?, to: String?) = "$from\n$to\n$text"

    companion object {
        private var instance: TransRecordManager? = null

        fun getInstance(): TransRecordManager {
            if (instance == null) instance = TransRecordManager()
            return instance!!
        }
    }
}
