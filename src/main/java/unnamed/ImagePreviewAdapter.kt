/*
 * Shows a list of image sources in a recycler, where each row is a zoomable PhotoView filled by
 * Glide.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.quavavo.pztranslate.R

class ImagePreviewAdapter(context: Context) : BaseRecyclerAdapter<String>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder()
    }

    inner class ImageViewHolder() : Holder(R.layout.image_preview_item) {

        val photoView: PhotoView by lazy {
            // The item layout's root view is expected to be the PhotoView itself, and the lazy
            // cast runs once per holder.
            getContentView() as PhotoView
        }

        override fun onBindView(i: Int) {
            Glide.with(this@ImagePreviewAdapter.context).load(getItem(i)).into(photoView)
        }

    }
}
