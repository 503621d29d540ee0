/*
 * Shows product cards in a RecyclerView, with one card marked as selected and each selection
 * reported to a listener. updateItems replaces the list, stores a layout type, selects the first
 * item and chooses one of two card widths. selectDefaultItem and card taps change the selection.
 * All three paths call the listener and rebind every card with notifyDataSetChanged. Layout type 2
 * shows a per-day or per-month price, and any other type shows the price beside a struck-through
 * original price.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.model.ProductItemBean
import com.quavavo.pztranslate.widget.BoldTextView

class ProductAdapter(private val context: Context, private val listener: OnItemSelectedListener)
    : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    /**
     * Owned by the adapter and replaced as a whole in updateItems; taps look items up here by
     * layout position.
     */
    private val items = mutableListOf<ProductItemBean>()
    /**
     * Compared with == when binding, so a card counts as selected when its ProductItemBean equals
     * this one.
     */
    private var selectedItem: ProductItemBean? = null
    /**
     * A value of 2 selects the day/month price layout; every other value selects the
     * struck-through original-price layout.
     */
    private var layoutType = 1
    /**
     * The width applied on every bind; it is switched between the two widths below, which are
     * computed once in init.
     */
    private var itemWidth: Int = 0
    private var wideItemWidth: Int = 0
    private var compactItemWidth: Int = 0

    init {
        val padding = context.resources.getDimensionPixelSize(R.dimen.dp_15)
        val margin = context.resources.getDimensionPixelSize(R.dimen.dp_4)
        val horizontalSpacingPX = context.resources.getDimensionPixelSize(R.dimen.dp_6)
        // Screen width minus side padding on both sides and four margins; for example 1080 - 2*45
        // - 4*12 = 942.
        val originalWidth = (ScreenUtil.getScreenWidth() - padding * 2 - margin * 4).toDouble()
        // Dividing by 3.2 makes about three and a fifth cards fill that space; 942 / 3.2 =
        // 294.375, truncated to 294.
        itemWidth = (originalWidth / 3.2).toInt()
        wideItemWidth = itemWidth
        // Three cards fill the screen minus padding and two gaps; for example (1080 - 90 - 2*18) /
        // 3 = 318.
        compactItemWidth = (ScreenUtil.getScreenWidth() - padding * 2 - horizontalSpacingPX * 2) / 3
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = items[position]
        // The first card gets the larger outer margin on its left and the last card on its right;
        // a single card gets both.
        val leftMargin = if (position == 0) context.resources.getDimensionPixelSize(R.dimen.dp_15)
        else context.resources.getDimensionPixelSize(R.dimen.dp_3)
        val rightMargin = if (position == itemCount - 1) context.resources.getDimensionPixelSize(R.dimen.dp_15)
        else context.resources.getDimensionPixelSize(R.dimen.dp_3)
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        lp.leftMargin = leftMargin
        lp.rightMargin = rightMargin
        // The width is set again on each bind because updateItems can change itemWidth after the
        // holder was laid out.
        lp.width = itemWidth
        holder.itemView.layoutParams = lp
        if (layoutType == 2) {
            if (item.isMain) {
                holder.itemView.findViewById<BoldTextView>(R.id.tv_price).text = item.dayAmount.toString()
                holder.itemView.findViewById<BoldTextView>(R.id.tv_day).text = "/天"
            } else {
                // The monthly price is 30 days at the daily rate with one decimal; for example 1.5
                // becomes 45.0.
                holder.itemView.findViewById<BoldTextView>(R.id.tv_price).text = String.format("%.1f", item.dayAmount * 30)
                holder.itemView.findViewById<BoldTextView>(R.id.tv_day).text = "/月"
            }
            // toInt truncates, so an amount of 29.9 shows as ¥29.
            holder.itemView.findViewById<TextView>(R.id.market_price).text = "¥" + item.amount.toInt()
            holder.itemView.findViewById<BoldTextView>(R.id.tv_day).visibility = View.VISIBLE
            // The holder may have been struck through under another layoutType.
            holder.itemView.findViewById<TextView>(R.id.market_price).apply { paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
        } else {
            // This is set again on bind because the holder may have been created while layoutType
            // was 2.
            holder.itemView.findViewById<TextView>(R.id.market_price).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            holder.itemView.findViewById<BoldTextView>(R.id.tv_price).text = item.amount.toInt().toString()
            holder.itemView.findViewById<TextView>(R.id.market_price).text = "¥" + item.originalAmount.toInt()

            holder.itemView.findViewById<BoldTextView>(R.id.tv_day).visibility = View.GONE
        }

        holder.itemView.findViewById<BoldTextView>(R.id.name).text = item.name
        holder.itemView.findViewById<BoldTextView>(R.id.info).text = item.tip

        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(item.bottomTip)) {
            holder.itemView.findViewById<TextView>(R.id.send_integral).text = item.bottomTip
            holder.itemView.findViewById<TextView>(R.id.send_integral).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so cards with and without a
            // bottom tip keep the same height.
            holder.itemView.findViewById<TextView>(R.id.send_integral).visibility = View.INVISIBLE
        }
        holder.itemView.findViewById<BoldTextView>(R.id.info).visibility =
            if (TextUtils.isEmpty(item.tip)) View.GONE else View.VISIBLE


        holder.itemView.findViewById<ConstraintLayout>(R.id.ll_goods).isSelected = selectedItem == item
        holder.itemView.findViewById<ImageView>(R.id.goods_dimond)
            .setImageResource(if (selectedItem == item) R.drawable.ic_goods_dimond_s else R.drawable.ic_goods_dimond_n)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProductViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods, viewGroup, false))
    }

    /**
     * A null list leaves the adapter empty with no selection and no listener call; otherwise the
     * first item is selected and reported.
     */
    fun updateItems(layoutType: Int, list: List<ProductItemBean>?) {
        items.clear()
        this.layoutType = layoutType
        if (list != null) items.addAll(list)
        selectedItem = null
        if (!items.isEmpty())selectedItem = items[0]

        selectedItem?.let {
            listener.onItemSelected(it)
        }

        // Lists of another size get the wider width back.
        if (list != null && list.size == 3){
            this.itemWidth = compactItemWidth
        } else {
            this.itemWidth = wideItemWidth
        }

        // Rebinds every card, since the width, the layout type and the selection may all have
        // changed.
        notifyDataSetChanged()
    }

    /**
     * Selects the first item whose memberType is 6, unless the current selection already has that
     * type; if no item matches, nothing changes.
     */
    fun selectDefaultItem() {
        if (selectedItem?.memberType == 6){
            return
        }
        val item = items.firstOrNull { it.memberType == 6 }
        item?.let {
            selectedItem = it
            listener.onItemSelected(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Inner, so the click handler and the init block can read the adapter's items, layoutType and
     * selection.
     */
    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Strike-through is set with the layoutType current at creation, keeping the other
            // paint flags; onBindViewHolder follows a later layoutType.
            if (layoutType != 2) {
                view.findViewById<TextView>(R.id.market_price).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            }
            view.setOnClickListener{
                onItemClick(it)
            }
        }

        private fun onItemClick(view: View){

            // Uses the position of the holder in the current layout, reports the item and rebinds
            // all cards to move the highlight.
            val item = items[layoutPosition]
            selectedItem = item
            listener.onItemSelected(item)
            notifyDataSetChanged()
        }
    }

    /**
     * Called on every selection change, including the automatic ones in updateItems and
     * selectDefaultItem.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(item: ProductItemBean)
    }

}
