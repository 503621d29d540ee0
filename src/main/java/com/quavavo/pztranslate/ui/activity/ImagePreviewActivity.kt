/*
 * Shows a list of image URLs in a horizontal RecyclerView; start() packs a single URL into a
 * one-item list extra, and initData hands that list to ImagePreviewAdapter.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import unnamed.ImagePreviewAdapter

/**
 * Full-screen, zoomable view of one or more images, swiped one page at a time.
 */
class ImagePreviewActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.image_preview_activity

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.rv_image_preview)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // PagerSnapHelper settles each swipe on a single item, so the list pages like a pager.
        PagerSnapHelper().attachToRecyclerView(list)
    }

    override fun initData() {
        val adapter = ImagePreviewAdapter(this)
        // Without the extra the adapter gets an empty list and the screen shows nothing.
        adapter.setList(intent.getStringArrayListExtra(EXTRA_IMAGES) ?: arrayListOf())
        findViewById<RecyclerView>(R.id.rv_image_preview).adapter = adapter
    }

    companion object {
        private const val EXTRA_IMAGES = "images"

        fun start(context: Context, url: String) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_IMAGES, arrayListOf(url))
            context.startActivity(intent)
        }
    }
}
