/*
 * Items are appended one at a time. Tapping a different item asks the listener, and only a true
 * reply moves the selection, rebinding the old and new rows so their selected state updates.
 * Selection starts at position 0. With no listener, a tap never changes the selection. Attaching
 * the adapter replaces the RecyclerView's layout manager with a grid.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R

/**
 *    desc   : 底部导航栏适配器；选中项的图标和文字处于 selected 状态
 */
class NavigationAdapter(private val activity: Activity) : RecyclerView.Adapter<NavigationAdapter.ViewHolder>() {

    private val items = ArrayList<Item>()
    private var selectedPosition = 0

    var listener: OnNavigationListener? = null

    fun addItem(item: Item) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 每项等宽排成一行
        recyclerView.layoutManager = GridLayoutManager(activity, items.size.coerceAtLeast(1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_navigation_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.iconView.setImageDrawable(item.drawable)
        holder.titleView.text = item.text
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // Read at click time, because the position captured at bind time can be stale after
            // inserts.
            val pos = holder.bindingAdapterPosition
            // Tapping the selected item or an unbound row does nothing, and the listener can
            // refuse a change by returning false.
            if (pos != RecyclerView.NO_POSITION && pos != selectedPosition && listener?.onNavigationItemSelected(pos) == true) {
                val old = selectedPosition
                selectedPosition = pos
                notifyItemChanged(old)
                notifyItemChanged(pos)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_home_nav_icon)
        val titleView: TextView = view.findViewById(R.id.tv_home_nav_title)
    }

    class Item(val text: String, val drawable: Drawable?)

    interface OnNavigationListener {
        fun onNavigationItemSelected(position: Int): Boolean
    }
}
