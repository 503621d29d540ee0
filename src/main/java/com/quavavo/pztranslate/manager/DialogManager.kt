package com.quavavo.pztranslate.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.f
import unnamed.BaseDialog
import androidx.lifecycle.LifecycleOwner

/**
 * One manager per host. Queued dialogs are shown one at a time, in queue order.
 */
class DialogManager(lifecycleOwner: LifecycleOwner): f, BaseDialog.OnDismissListener {

    init {
        lifecycleOwner.getLifecycle().a(this)
    }

    companion object {
        /**
         * Entries are removed only on ON_DESTROY, so each host stays referenced until then.
         */
        private val instances = HashMap<LifecycleOwner, DialogManager>()

        fun getOrCreate(lifecycleOwner: LifecycleOwner): DialogManager {
            val instance = instances.get(lifecycleOwner)
            return instance ?: DialogManager(lifecycleOwner).apply {
                instances.put(lifecycleOwner, this)
            }
        }
    }

    private val dialogs = ArrayList<BaseDialog>()

    /**
     * Throws if the dialog is already showing. Only the first queued dialog is shown here; later
     * ones wait for onDismiss.
     */
    fun show(dialog: BaseDialog) {
        if (dialog.isShowing) {
            throw IllegalStateException("are you ok?")
        }
        dialogs.add(dialog)
        val first = dialogs.first()
        if (!first.isShowing) {
            first.addOnDismissListener(this)
            first.show()
        }
    }

    fun dismissAll() {
        if (dialogs.isEmpty()) return
        val first = dialogs.first()
        if (first.isShowing) {
            // The listener is removed first so this dismiss does not trigger showing the next
            // queued dialog.
            first.removeOnDismissListener(this)
            first.dismiss()
        }
        dialogs.clear()
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when(event) {
            Lifecycle.Event.ON_DESTROY -> {
                instances.remove(source)
                source.getLifecycle().c(this)
                dismissAll()
            }
            else -> {
            }
        }
    }

    /**
     * Removes the dismissed dialog from the queue, then shows the first remaining one that is not
     * yet showing.
     */
    override fun onDismiss(dialog: BaseDialog?) {
        dialog?.removeOnDismissListener(this)
        dialog?.let { dialogs.remove(it) }
        // 显示队列中下一个尚未显示的对话框
        for (dialog in dialogs) {
            if (!dialog.isShowing) {
                dialog.addOnDismissListener(this)
                dialog.show()
                break
            }
        }
    }
}
