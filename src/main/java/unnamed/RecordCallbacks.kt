package unnamed

/** Actions of a saved session's menu (RecordPopupWindow) carried out by the screen showing it. */
interface RecordCallbacks {
    fun deleteDBTrans()

    fun exportRecords()
}
