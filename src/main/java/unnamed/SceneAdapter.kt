/*
 * Lists scenes with a title and icon and marks the one whose id matches the selection.
 * updateSelection stores the id and redraws every row, so the check mark moves to the new scene.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.model.AiSceneItem

/**
 * The list is copied, so later changes to scenes do not show in the adapter.
 */
class SceneAdapter(context: Context,scenes:List<AiSceneItem>) :BaseRecyclerAdapter<AiSceneItem>(context) {
    /**
     * Starts at -1, so no check mark shows until updateSelection is called, unless a scene has
     * that id.
     */
    private var selectedSceneId: Int = -1

    init {
        setList(scenes.toMutableList())
    }

    fun updateSelection(sceneId: Int) {
        selectedSceneId = sceneId
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
        return SceneViewHolder()
    }

    inner class SceneViewHolder: Holder(R.layout.item_scene){

        val nameView:TextView? by lazy { findViewById(R.id.name) as TextView? }
        val iconView:ImageView? by lazy { findViewById(R.id.icon) as ImageView? }
        val selectIconView:ImageView? by lazy { findViewById(R.id.iv_select) as ImageView? }

        override fun onBindView(i: Int) {
            val item = getItem(i)
            nameView?.apply {
                text = item.title
            }
            // Icons are cached on disk in both source and transformed form, and iconView is forced
            // non-null here, unlike the other views.
            Glide.with(itemView.context)
                .load(item.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconView!!)

            selectIconView?.apply {
                // Unselected rows use GONE, so the mark takes no layout space.
                visibility = if(item.id == selectedSceneId) View.VISIBLE else View.GONE
            }
        }
    }
}
