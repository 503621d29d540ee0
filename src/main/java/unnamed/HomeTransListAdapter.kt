/*
 * Backs the home screen's RecyclerView of translation history records, picking a text or image row
 * layout from each record's dataType. Each row remembers where a touch went down, so a long press
 * can open a RecordPopupWindow at that spot, shifted by offsetX and offsetY. The popup's callback
 * deletes the record from the database and from dataList. A tap opens the result screen that
 * matches the record's type. The owner edits the list through addAll, addRecord, setRecords,
 * clearRecords and removeRecord, and each of these notifies the RecyclerView so the rows stay in
 * step with dataList.
 */
package unnamed

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.ui.activity.ConversationActivity
import com.quavavo.pztranslate.ui.activity.Face2FaceRecordActivity
import com.quavavo.pztranslate.ui.activity.ParagraphResultActivity
import com.quavavo.pztranslate.ui.activity.PhotoTransResultActivity
import com.quavavo.pztranslate.ui.activity.TakePhotoActivity
import com.quavavo.pztranslate.ui.activity.TextTransActivity
import com.quavavo.pztranslate.ui.activity.WordResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

class HomeTransListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Pixel size of the dp_48 dimension, read once from the application's resources. It is
     * subtracted from the touch x so the popup opens left of the finger.
     */
    private val offsetX = AppApplication.getApp().resources.getDimensionPixelOffset(R.dimen.dp_48)
    /**
     * Vertical shift subtracted from the touch y for popups. It stays 0 until setOffsetY is called
     * and only affects popups opened after that call.
     */
    private var offsetY = 0
    /**
     * The only store of rows: item count, view type and binding all read from it, and every change
     * here is followed by the matching notify call.
     */
    private val dataList: ArrayList<DBTransRecord> = ArrayList()

    /**
     * Row for text, conversation and face-to-face records, and for any dataType outside the four
     * image types.
     */
    inner class TextHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        // Screen coordinates of the latest ACTION_DOWN on this row, used as the popup anchor on
        // long press.
        private var rawX: Float = 0f
        private var rawY: Float = 0f

        init {
            view.setOnClickListener(this)
            // Returns false so the touch is not consumed and the click and long-click listeners
            // still fire.
            view.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    rawX = event.rawX
                    rawY = event.rawY
                }
                false
            }
            // Only text, conversation and face-to-face records get a menu. Other types do nothing
            // but still return true, which consumes the press so no click follows.
            view.setOnLongClickListener {
                // layoutPosition is read when the press fires and passed to the popup, which hands
                // it back as the position to delete.
                val data = dataList[layoutPosition]
                //id小于0的数据不弹出菜单
                if (data.id >= 0) {
                    if (data.dataType == HomeDataType.textType) {
                        // The popup is placed relative to the parent with TOP|LEFT gravity at the
                        // raw touch point minus the offsets. For example, a touch at (300, 900)
                        // with offsetX 144 and offsetY 200 places it at (156, 700).
                        RecordPopupWindow(
                            it.context,
                            layoutPosition,
                            data,
                            object : RecordPopupWindow.Callback {
                                override fun onRecordResult(position: Int, result: DBTransRecord) {
                                    deleteDB(position, result)
                                }
                            }).showAtLocation(view.parent as View,Gravity.TOP or Gravity.LEFT, rawX.toInt()-offsetX,rawY.toInt()-offsetY)
                    }else if (data.dataType == HomeDataType.conversationType|| data.dataType == HomeDataType.face2FaceType ) {
                        // Same popup and delete path as the text branch.
                        RecordPopupWindow(
                            it.context,
                            layoutPosition,
                            data,
                            object : RecordPopupWindow.Callback {
                                override fun onRecordResult(position: Int, result: DBTransRecord) {
                                    deleteDB(position, result)
                                }
                            }).showAtLocation(view.parent as View,Gravity.TOP or Gravity.LEFT, rawX.toInt()-offsetX,rawY.toInt()-offsetY)
                    }

                }
                true
            }
        }

        // The row leaves dataList and the RecyclerView at once on the calling thread. The database
        // deletes and the event run later on an IO coroutine, so the row disappears before the
        // tables change.
        private fun deleteDB(position: Int, data:  DBTransRecord) {
            GlobalScope.launch(Dispatchers.IO) {
                DatabaseManager.getInstance().database.transRecordDao().deleteById(data.id)
                // Conversation and face-to-face records also have conversation rows whose taskId is
                // this id, so both tables are cleared.
                if (data.dataType == HomeDataType.conversationType||data.dataType == HomeDataType.face2FaceType){
                    DatabaseManager.getInstance().database.conversationDao().deleteByTaskId(data.id)
                }
                // Posted only after the deletes finish, so listeners that reload see the updated
                // tables.
                EventBus.getDefault().post(HomeDataChangedEvent())
            }
            dataList.removeAt(position)
            notifyItemRemoved(position)
        }

        // Fills in the language pair, the formatted creation time, the source text and the
        // translation, looking up each view on every bind.
        fun bind(data: DBTransRecord) {
            itemView.findViewById<TextView>(R.id.tv_lang).text =
                TransUtils.langText(
                    data.shortForm,
                    data.shortTo,
                    data.dataType
                )
            itemView.findViewById<TextView>(R.id.tv_time).text =
                TransUtils.formatTime(data.createTime)
            itemView.findViewById<TextView>(R.id.tv_original).text =
                data.original
            itemView.findViewById<TextView>(R.id.tv_result).text =
                data.result
        }

        // Text, conversation and face-to-face records are sent whole under the "data" extra. Taps
        // on any other dataType are ignored.
        override fun onClick(v: View) {
            val record = dataList[layoutPosition]
            when (record.dataType) {
                HomeDataType.textType -> {
                    val intent = Intent(v.context, TextTransActivity::class.java)
                    intent.putExtra("data",record)
                    v.context.startActivity(intent)
                }
                HomeDataType.conversationType -> {
                    val intent = Intent(v.context, ConversationActivity::class.java)
                    intent.putExtra("data",record)
                    v.context.startActivity(intent)
                }
                HomeDataType.face2FaceType -> {
                    val intent = Intent(v.context, Face2FaceRecordActivity::class.java)
                    intent.putExtra("data",record)
                    v.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Row for the four image record types, which shows a preview of the source image instead of
     * text.
     */
    inner class ImageHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        private var rawX: Float = 0f
        private var rawY: Float = 0f

        init {
            view.setOnClickListener(this)
            view.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    rawX = event.rawX
                    rawY = event.rawY
                }
                false
            }

            // Unlike the text row, every image record gets the menu, whatever its id.
            view.setOnLongClickListener {
                val data = dataList[layoutPosition]
                RecordPopupWindow(
                    it.context,
                    layoutPosition,
                    data,
                    object : RecordPopupWindow.Callback {
                        override fun onRecordResult(position: Int, result: DBTransRecord) {
                            // Deletion runs on the callback's thread with no coroutine, and the
                            // row is removed right after it returns.
                            DatabaseManager.getInstance().deleteNewImageTrans(result)
                            dataList.removeAt(position)
                            notifyItemRemoved(position)
                        }
                    }).showAtLocation(view.parent as View,Gravity.TOP or Gravity.LEFT, rawX.toInt()-offsetX,rawY.toInt()-offsetY)
                true
            }
        }

        fun bind(data: DBTransRecord) {
            itemView.findViewById<TextView>(R.id.tv_lang).text =
                TransUtils.langText(
                    data.shortForm,
                    data.shortTo,
                    data.dataType
                )
            itemView.findViewById<TextView>(R.id.tv_time).text =
                TransUtils.formatTime(data.createTime)
            // Loads the file at srcPath into the preview and caches both the original and the
            // transformed data on disk.
            Glide.with(itemView.context).load(File(data.srcPath)).diskCacheStrategy(
                DiskCacheStrategy.ALL
            ).into(itemView.findViewById<ImageView>(R.id.preview))
        }

        /**
         * Paragraph, word and comparison results are opened by record id alone, while the
         * original-photo screen gets the whole record under "data". Other types are ignored.
         */
        override fun onClick(v: View) {
            val record = dataList[layoutPosition]
            when (record.dataType) {
                HomeDataType.imageParagraphType -> {
                    val intent = Intent(v.context, ParagraphResultActivity::class.java)
                    intent.putExtra("id", record.id)
                    v.context.startActivity(intent)
                }
                HomeDataType.imageWordsType -> {
                    val intent = Intent(v.context, WordResultActivity::class.java)
                    intent.putExtra("id", record.id)
                    v.context.startActivity(intent)
                }
                HomeDataType.imageComparaType -> {
                    val intent = Intent(v.context, PhotoTransResultActivity::class.java)
                    intent.putExtra("id", record.id)
                    v.context.startActivity(intent)
                }
                HomeDataType.imageOriginType -> {
                    val intent = Intent(v.context, TakePhotoActivity::class.java)
                    intent.putExtra("data",record)
                    v.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Appends after the existing rows rather than replacing them, then redraws the whole list.
     */
    fun addAll(records: List<DBTransRecord>) {
        dataList.addAll(records)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The record's dataType is used as the view type, which onCreateViewHolder maps to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].dataType
    }

    /**
     * Appends one row and notifies only its slot: with 3 rows, the new one is inserted at index 3.
     */
    fun addRecord(result: DBTransRecord) {
        dataList.add(result)
        notifyItemInserted(dataList.size - 1)
    }

    fun clearRecords() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun removeRecord(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    fun setRecords(list: List<DBTransRecord>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    /**
     * The four image types get the image layout, and every other value, known or not, gets the
     * text layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HomeDataType.imageOriginType||viewType == HomeDataType.imageComparaType||viewType
            == HomeDataType.imageParagraphType||viewType == HomeDataType.imageWordsType ) {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_image_records, viewGroup, false)
            ImageHolder(view)
        } else {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_text_records, viewGroup, false)
            TextHolder(view)
        }
    }

    /**
     * The holder class follows from the view type, so each record is bound by the holder built for
     * it.
     */
    override fun onBindViewHolder(mainHolder: RecyclerView.ViewHolder, position: Int) {
        val record = dataList[position]
        if (mainHolder is TextHolder) {
            mainHolder.bind(record)
        } else if (mainHolder is ImageHolder) {
            mainHolder.bind(record)
        }
    }
}
