/*
 * One focusable, wrap-content popup built from popup_record and wired by whichever constructor is
 * used. The record form hides export and reports the given position and record on delete. The
 * activity form routes export and delete to the activity's RecordCallbacks. Each button dismisses
 * the popup before its callback runs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.entity.DBTransRecord

/**
 * Long-press menu of a history row (delete), or of a saved conversation screen (export, delete).
 */
class RecordPopupWindow private constructor(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_record, null),
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    interface Callback {
        fun onRecordResult(position: Int, result: DBTransRecord)
    }

    constructor(context: Context, position: Int, record: DBTransRecord, callback: Callback) : this(context) {
        contentView.findViewById<View>(R.id.tv_export).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            dismiss()
            callback.onRecordResult(position, record)
        }
    }

    constructor(activity: Activity) : this(activity as Context) {
        // The activity must implement RecordCallbacks, or this cast throws ClassCastException when
        // the popup is built.
        val callbacks = activity as RecordCallbacks
        contentView.findViewById<TextView>(R.id.tv_export).setOnClickListener {
            dismiss()
            callbacks.exportRecords()
        }
        contentView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            dismiss()
            callbacks.deleteDBTrans()
        }
    }
}
