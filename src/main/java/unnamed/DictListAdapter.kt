/*
 * Shows dictionary records from an in-memory list in a RecyclerView, one row per record with its
 * word and phonetic text, plus translation and exchange text when the record's expand flag is set.
 * Each row holder sends taps on the row, the delete icon and the phonetic area to one click
 * handler. That handler toggles expansion, deletes the record, or asks WordManager to speak the
 * word after a login check. The holder reads and changes the adapter's list directly, and each
 * list change here is followed by a notify call so the view stays in step.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.entity.DBDictRecord
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.WordManager
import com.quavavo.pztranslate.widget.SoundImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DictListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inner so that it can index the adapter's dataList and call the adapter's notify methods.
     */
    inner class MainHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * All three targets share this holder as their listener, and onClick tells them apart by
         * view id.
         */
        init {
            view.findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener(this)
            view.findViewById<ImageView>(R.id.del).setOnClickListener(this)
            view.findViewById<LinearLayout>(R.id.ll_yb_en).setOnClickListener(this)
        }

        fun bind(data: DBDictRecord) {
            itemView.run {

                findViewById<TextView>(R.id.tv_word).text = data.word
                findViewById<TextView>(R.id.tv_translate).text = data.translation
                findViewById<TextView>(R.id.tv_exchange).text = data.exchange

                findViewById<TextView>(R.id.tv_yb_en).text = data.phonetic

                // Expansion state lives on the record, not on the view, so a recycled view shows
                // the right state after each rebind.
                if (data.expand) {
                    findViewById<TextView>(R.id.btn_expand).text = "收起"
                    findViewById<TextView>(R.id.tv_translate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_exchange).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_expand).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            this.context, R.drawable.ic_del_clos
                        ), null, null, null
                    )
                } else {
                    findViewById<TextView>(R.id.btn_expand).text = "展开"
                    findViewById<TextView>(R.id.tv_translate).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_exchange).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_expand).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            this.context, R.drawable.ic_del_expand
                        ), null, null, null
                    )
                }

            }
        }

        override fun onClick(v: View) {
            // The same layoutPosition is used for the notify calls below, so the record that
            // changes and the row that is notified match.
            val record = dataList[layoutPosition]
            when (v.id) {
                R.id.cl_root -> {
                    record.expand = !record.expand
                    // Rebinding through onBindViewHolder is what applies the new flag to the
                    // views.
                    notifyItemChanged(layoutPosition)
                }
                R.id.del -> {
                    deleteDB(layoutPosition, record)
                }
                R.id.ll_yb_en -> {
                    if (AccountManager.getInstance().requireLoginContext(v.context)) {
                        // A null word is sent as an empty string.
                        val word = record.word ?: ""
                        WordManager.getInstance()
                            .speak(ApplicationLifecycle.getInstance(), word, "en",
                                itemView.findViewById<SoundImageView>(R.id.iv_yb_en))
                    }
                }
            }
        }

        fun deleteDB(position: Int, record: DBDictRecord) {
            // The delete runs on the IO dispatcher without being awaited, so the row leaves the
            // list before the database call finishes.
            GlobalScope.launch(Dispatchers.IO) {
                DatabaseManager.getInstance().database.dictDao().delete(record.id)
            }
            dataList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private val dataList = ArrayList<DBDictRecord>()

    fun appendRecords(records: List<DBDictRecord>) {
        dataList.addAll(records)
        // A full refresh, since the inserted range is not reported.
        notifyDataSetChanged()
    }

    fun clearRecords() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun removeRecordAt(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    fun replaceRecords(list: List<DBDictRecord>?) {
        dataList.clear()
        // A null list leaves the adapter empty.
        if (list != null){
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(mainHolder: RecyclerView.ViewHolder, position: Int) {
        val record = dataList[position]
        // onCreateViewHolder always builds a MainHolder, so this check always passes.
        if (mainHolder is MainHolder) {
            mainHolder.bind(record)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MainHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_dict_record, viewGroup, false)
        )
    }


}
