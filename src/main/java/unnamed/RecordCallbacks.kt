package unnamed

/** The actions a saved conversation screen offers in its RecordPopupWindow. */
interface RecordCallbacks {
    fun deleteDBTrans()
    fun exportRecords()
}
