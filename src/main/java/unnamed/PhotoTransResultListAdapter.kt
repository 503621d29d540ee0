/*
 * Holds its own copy of the OCR lines plus two display flags, the selected row and compare mode,
 * and rebinds every row whenever any of them changes. A tap on a row selects it here before the
 * listener is told, so the highlight moves even if the listener does nothing. The two speaker
 * icons pass the row's bean, which text to read and the icon to animate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.widget.SoundImageView

/**
 * The OCR lines of the compare view: translation under each line, the original too in compare
 * mode, the selected line highlighted, a speaker for each text.
 */
class PhotoTransResultListAdapter(private val listener: OnItemListener) :
    RecyclerView.Adapter<PhotoTransResultListAdapter.Holder>() {

    interface OnItemListener {
        fun onItemSelected(lineWordsOcrBean: LineWordsOcrBean, position: Int)
        /** type is the row's position. */
        fun onPlaySound(lineWordsOcrBean: LineWordsOcrBean, isOriginLang: Boolean, type: Int, soundView: SoundImageView)
    }

    private val data = ArrayList<LineWordsOcrBean>()
    /**
     * -1 selects no row, since no position equals it.
     */
    private var selectedPosition = -1
    private var compareMode = true

    fun setData(list: List<LineWordsOcrBean>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setCompareMode(compare: Boolean) {
        compareMode = compare
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_trans_result, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        holder.itemView.isSelected = position == selectedPosition
        holder.original.text = bean.texts
        holder.result.text = bean.trans
        // In translation-only mode the original text and its speaker are GONE, which removes their
        // space, while the translation and its speaker stay visible.
        val originVisibility = if (compareMode) View.VISIBLE else View.GONE
        holder.original.visibility = originVisibility
        holder.originSound.visibility = originVisibility
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val original: TextView = view.findViewById(R.id.tv_original)
        val result: TextView = view.findViewById(R.id.tv_result)
        val originSound: SoundImageView = view.findViewById(R.id.iv_wave_origin)
        private val resultSound: SoundImageView = view.findViewById(R.id.iv_wave_result)

        init {
            view.setOnClickListener {
                setSelectedPosition(layoutPosition)
                listener.onItemSelected(data[layoutPosition], layoutPosition)
            }
            // isOriginLang is true for the original text's speaker and false for the
            // translation's; each passes its own SoundImageView, so the listener animates the icon
            // that was tapped.
            originSound.setOnClickListener { listener.onPlaySound(data[layoutPosition], true, layoutPosition, originSound) }
            resultSound.setOnClickListener { listener.onPlaySound(data[layoutPosition], false, layoutPosition, resultSound) }
        }
    }
}
