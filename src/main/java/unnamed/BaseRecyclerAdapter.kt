/*
 * Subclasses supply their own Holder subclasses, each inflating its layout and filling it in
 * onBindView; the adapter only keeps the list and forwards each bind by position. The RecyclerView
 * captured on attach is the parent that Holder inflation resolves layout params against.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of items; each row is a Holder built from a layout.
 */
abstract class BaseRecyclerAdapter<T>(val context: Context) : RecyclerView.Adapter<BaseRecyclerAdapter<T>.Holder>() {
    private var items: MutableList<T> = ArrayList()
    private var recyclerView: RecyclerView? = null

    /**
     * The list is held by reference, not copied, so later edits by the caller show only after
     * another notify.
     */
    fun setList(list: MutableList<T>) {
        items = list
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.onBindView(position)
    }

    /**
     * Being inner, Holder reads context and recyclerView; a holder built before attach inflates
     * with a null parent.
     */
    abstract inner class Holder(@LayoutRes layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, recyclerView, false)) {

        fun getContentView(): View = itemView

        fun <V : View?> findViewById(@IdRes id: Int): V = itemView.findViewById(id)

        abstract fun onBindView(i: Int)
    }
}
