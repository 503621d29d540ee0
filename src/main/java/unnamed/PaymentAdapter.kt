/*
 * Holds the payment channels in a mutable list and the chosen one in selectedPayment, which
 * callers read when paying. updatePayments replaces the list and resets the choice to its first
 * entry. A tap on a row moves the choice. Both redraw every row, so the tick and the selected
 * state follow the choice.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.model.PaymentBean

/**
 * Payment channels (Alipay, WeChat...) with one chosen; the first channel is chosen when a list
 * arrives.
 */
class PaymentAdapter(private val activity: Activity) : RecyclerView.Adapter<PaymentAdapter.PaymentHolder>() {
    val payments = ArrayList<PaymentBean>()
    var selectedPayment: PaymentBean? = null
        private set

    fun updatePayments(list: List<PaymentBean>?) {
        payments.clear()
        if (list != null) payments.addAll(list)
        // An empty or null list leaves no channel chosen; onBindViewHolder compares rows against
        // this with ==, that is, equals.
        selectedPayment = payments.firstOrNull()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = payments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentHolder {
        return PaymentHolder(LayoutInflater.from(activity).inflate(R.layout.item_payment, parent, false))
    }

    override fun onBindViewHolder(holder: PaymentHolder, position: Int) {
        val bean = payments[position]
        holder.itemView.findViewById<TextView>(R.id.name).text = bean.name
        Glide.with(activity).load(bean.icon).into(holder.itemView.findViewById<ImageView>(R.id.icon))
        // itemView.isSelected and the iv_select tick both follow the chosen channel; INVISIBLE
        // keeps the tick's space, so rows don't shift when the choice moves.
        holder.itemView.isSelected = bean == selectedPayment
        holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility =
            if (bean == selectedPayment) View.VISIBLE else View.INVISIBLE
    }

    inner class PaymentHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                // layoutPosition is the row's current place in payments, so the tap picks the bean
                // now shown there.
                selectedPayment = payments[layoutPosition]
                notifyDataSetChanged()
            }
        }
    }
}
