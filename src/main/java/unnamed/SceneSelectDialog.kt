/*
 * Builds the scene list with SceneAdapter over the same items, marks currentSceneId, and detects
 * taps through an item touch listener instead of per-row click listeners. A tap on a row selects
 * it in the adapter, reports the item and closes the dialog. The close button closes the dialog
 * without reporting.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.model.AiSceneItem

/**
 * Picks the AI translation scene: the list of scenes with the current one marked; a tap selects a
 * scene, tells the listener and closes.
 */
class SceneSelectDialog(
    private val activity: Activity,
    private val items: List<AiSceneItem>,
    private val currentSceneId: Int,
    private val listener: OnSelectListener
) : Dialog(activity, R.style.FullScreen_dialog) {

    interface OnSelectListener {
        fun onSelect(item: AiSceneItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_select)
        val adapter = SceneAdapter(activity, items)
        adapter.updateSelection(currentSceneId)
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // onSingleTapUp returns true only on the lift of a tap, so the detector returns false for
        // the press and for drags, which lets the list scroll normally.
        val taps = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })
        list.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return false
                if (!taps.onTouchEvent(e)) return false
                // The adapter position indexes items directly, since the adapter was built from
                // this same list.
                val item = items[rv.getChildAdapterPosition(child)]
                adapter.updateSelection(item.id)
                listener.onSelect(item)
                dismiss()
                return true
            }
        })
        findViewById<View>(R.id.btn_close).setOnClickListener { dismiss() }
    }
}
