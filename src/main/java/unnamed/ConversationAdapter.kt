/*
 * Shows translated conversation entries in a RecyclerView as sent or received bubbles, chosen by
 * the adapter's type and each entry's tag. The entries live in conversations; the prepend, clear
 * and remove methods edit that list and then send the matching change notification. Tapping a
 * result speaker icon asks TtsManager to speak that entry's result in its target language, tied to
 * owner. Binding an entry flagged isNeedPlay clicks that icon once and clears the flag.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans
import com.quavavo.pztranslate.manager.TtsManager
import kotlinx.android.synthetic.main.item_conversation.view.*

class ConversationAdapter(val type:Int,val owner:LifecycleOwner) : RecyclerView.Adapter<ConversationAdapter.ConversationHolder>() {

    // Newest entries sit at index 0 because both prepend methods insert at the front, so an index
    // here equals the adapter position.
    val conversations = ArrayList<DBZConversationJTrans>()

    inner class ConversationHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.iv_wave_result -> {
                    // layoutPosition indexes conversations; md5To, result and langTo must be
                    // non-null, or the !! throws.
                    val item = conversations[layoutPosition]
                    TtsManager.getInstance().speak(owner,item.md5To!!,item.result!!,item.langTo!!,itemView.iv_wave_result)
                }
                R.id.iv_received_wave_result -> {
                    val item = conversations[layoutPosition]
                    TtsManager.getInstance().speak(owner,item.md5To!!,item.result!!,item.langTo!!,itemView.iv_received_wave_result)
                }
            }
        }

        init {
            // Both icons exist in every row because one layout holds the send and received halves,
            // which binding toggles by visibility.
            itemView.iv_received_wave_result.setOnClickListener(this)
            itemView.iv_wave_result.setOnClickListener(this)
        }


    }

    fun prependItem(result: DBZConversationJTrans) {
        conversations.add(0, result)
        notifyDataSetChanged()
    }

    fun prependItems(list: List<DBZConversationJTrans>?) {
        var count = 0;
        if (list != null) {
            count = list.size
            conversations.addAll(0, list);
        }
        // With a null list, count stays 0 and nothing is inserted; prepending 3 entries to 5
        // reports positions 0..2 as new.
        notifyItemRangeInserted(0, count);
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    fun clear() {
        conversations.clear()
        notifyDataSetChanged()
    }

    fun clearAll() {
        conversations.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(mainHolder: ConversationHolder, position: Int) {
        val item = conversations[position]
        val itemView = mainHolder.itemView
        // Type 3 picks the side by tag alone: "my" uses the send half and any other tag the
        // received half, and both show original and result.
        if (type == 3) {
            if (item.tag=="my") {
                    itemView.ll_send.visibility = View.VISIBLE;
                    itemView.ll_received.visibility = View.GONE;
                    itemView.tv_org.text = item.original
                    itemView.tv_result.text = item.result
                    itemView.iv_wave_org.visibility = View.GONE
                    itemView.iv_wave_result.visibility = if(item.toSpeak==1){View.VISIBLE}else{View.GONE}


            } else {
                    itemView.ll_send.visibility = View.GONE;
                    itemView.ll_received.visibility = View.VISIBLE;
                    itemView.tv_received_org.text = item.original
                    itemView.tv_received_result.text = item.result
                    itemView.iv_received_wave_result.visibility = if(item.toSpeak==1){View.VISIBLE}else{View.GONE}
                    itemView.iv_received_wave_org.visibility = View.GONE
            }
            // Auto-play once, on the side the speaker is shown.
            if (item.isNeedPlay && item.toSpeak == 1) {
                (if (item.tag == "my") itemView.iv_wave_result else itemView.iv_received_wave_result).performClick()
            }
            // Clearing the flag after binding keeps a later rebind of the same entry, such as on
            // scroll, from speaking it again.
            item.isNeedPlay = false

        } else if (item.tag=="my"&&type== 0
            ||(item.tag=="other"&&type== 1)){
            // Reached for "my" entries when type is 0 or "other" entries when type is 1; every
            // other combination falls to the compact received layout below.
            itemView.ll_send.visibility = View.VISIBLE;
            itemView.ll_received.visibility = View.GONE;
            itemView.tv_org.text = item.original
            itemView.tv_result.text = item.result
            itemView.iv_wave_org.visibility = View.GONE
            itemView.iv_wave_result.visibility = if(item.toSpeak==1){View.VISIBLE}else{View.GONE}
            if(item.isNeedPlay&&item.toSpeak==1) {
                itemView.iv_wave_result.performClick()
            }
            item.isNeedPlay = false
        } else {
            itemView.ll_send.visibility = View.GONE;
            itemView.ll_received.visibility = View.VISIBLE;
            itemView.tv_received_org.text =   item.result
            itemView.tv_received_result.text =  item.original
            // This branch hides the second text line, its divider and both speaker icons, so the
            // row shows one text and never auto-plays.
            itemView.tv_received_result.visibility = View.GONE
            itemView.receive_result.visibility = View.GONE
            itemView.receive_line.visibility = View.GONE
            itemView.iv_received_wave_result.visibility = View.GONE
            itemView.iv_received_wave_org.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ConversationHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_conversation, viewGroup, false);
        return ConversationHolder(view);
    }

    // position must lie within conversations, or removeAt throws.
    fun removeAt(position: Int) {
        conversations.removeAt(position)
        notifyItemRemoved(position)
    }
}
