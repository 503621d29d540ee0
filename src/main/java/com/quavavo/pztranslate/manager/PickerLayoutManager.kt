package com.quavavo.pztranslate.manager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n
import kotlin.math.abs
import kotlin.math.min
import androidx.core.view.ViewCompat

/**
 * Centres items by snapping, shrinks and fades items by their distance from the centre, and sizes
 * the RecyclerView to maxItem items.
 */
class PickerLayoutManager(
    context: Context, orientation: Int, reverseLayout: Boolean,
    private val maxItem: Int,
    private val scale: Float,
    private val alphaEnabled: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    class Builder(private val context: Context) {
        private var orientation = VERTICAL
        private var reverseLayout = false
        /**
         * Use an odd count: padding is (maxItem - 1) / 2 items with integer division, so 4 pads
         * like 3.
         */
        private var maxItem = 3
        private var scale = 0.6f
        private var alphaEnabled = true
        private var listener: OnItemSelectedListener? = null

        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun setReverseLayout(reverseLayout: Boolean): Builder {
            this.reverseLayout = reverseLayout
            return this
        }

        /**
         * 0 disables the fixed sizing in onMeasure and switches to auto-measure.
         */
        fun setMaxItem(maxItem: Int): Builder {
            this.maxItem = maxItem
            return this
        }

        fun setScale(scale: Float): Builder {
            this.scale = scale
            return this
        }

        fun setAlphaEnabled(alphaEnabled: Boolean): Builder {
            this.alphaEnabled = alphaEnabled
            return this
        }

        fun setListener(listener: OnItemSelectedListener?): Builder {
            this.listener = listener
            return this
        }

        fun build(): PickerLayoutManager {
            val layoutManager =
                PickerLayoutManager(context, orientation, reverseLayout, maxItem, scale, alphaEnabled)
            layoutManager.setOnItemSelectedListener(listener)
            return layoutManager
        }

        fun attachTo(recyclerView: RecyclerView) {
            recyclerView.layoutManager = build()
        }
    }

    private val snapHelper: n = n()
    private var listener: OnItemSelectedListener? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Returns 0 when there is no snap view, for example on an empty list; this cannot be told
     * apart from position 0.
     */
    fun getSnapPosition(): Int {
        val snapView: View = snapHelper.findSnapView(this) ?: return 0
        return getPosition(snapView)
    }

    fun scaleHorizontally() {
        val mid = width / 2.0f
        val childCount = childCount
        for (i in 0..<childCount) {
            val child = getChildAt(i)
            child?.let {
                val childMid = (getDecoratedLeft(it) + getDecoratedRight(it)) / 2.0f
                // 离中心越远缩放越小,最边缘处为 scale
                val scale = (1 - scale) * -1
                // The distance is capped at mid, so the result never drops below scale.
                val newScale = 1 + scale * (min(mid, abs(mid - childMid))) / mid
                it.scaleX = newScale
                it.scaleY = newScale
                if (alphaEnabled) {
                    it.alpha = newScale
                }
            }
        }
    }

    fun scaleVertically() {
        val mid = height / 2.0f
        val childCount = childCount
        for (i in 0..<childCount) {
            val child = getChildAt(i)
            child?.let {
                val childMid = (getDecoratedTop(it) + getDecoratedBottom(it)) / 2.0f
                // 离中心越远缩放越小,最边缘处为 scale
                val scale = (1 - scale) * -1
                val newScale = 1 + scale * (min(mid, abs(mid - childMid))) / mid
                it.scaleX = newScale
                it.scaleY = newScale
                if (alphaEnabled) {
                    it.alpha = newScale
                }
            }
        }
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    override fun isAutoMeasureEnabled(): Boolean {
        // Auto-measure applies only when maxItem is 0; otherwise onMeasure below sets the size.
        return maxItem == 0
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        recyclerView?.let {
            // Items draw into the padding added in onMeasure, which lets the first and last items
            // scroll to the centre.
            it.clipToPadding = false
            snapHelper.attachToRecyclerView(it)
        }
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        if (itemCount >= 0 && !state.j()) {
            if (orientation == HORIZONTAL) {
                scaleHorizontally()
            } else if (orientation == VERTICAL) {
                scaleVertically()
            }
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        var smartWidthSpec = widthSpec
        var smartHeightSpec = heightSpec

        // recyclerView must be attached here; measuring before onAttachedToWindow throws on the
        // non-null assertion.
        smartWidthSpec = RecyclerView.LayoutManager.chooseSize(
            smartWidthSpec, paddingLeft + paddingRight,
            ViewCompat.getMinimumWidth(recyclerView!!)
        )
        smartHeightSpec = RecyclerView.LayoutManager.chooseSize(
            smartHeightSpec, paddingTop + paddingBottom,
            ViewCompat.getMinimumHeight(recyclerView!!)
        )

        // 按 maxItem 个条目计算尺寸,并留出首尾 padding 使首尾条目可以居中
        if (state.d() != 0 && maxItem != 0) {
            // Only position 0 is measured, so all items are taken to be the same size.
            val view = recycler.getViewForPosition(0)
            measureChildWithMargins(view, widthSpec, heightSpec)
            if (orientation == HORIZONTAL) {
                val childWidth = view.measuredWidth
                // Example: maxItem 5 and childWidth 100 give 200 padding on each side and a width
                // of 500.
                val padding = (maxItem - 1) / 2 * childWidth

                recyclerView!!.setPadding(padding, 0, padding, 0)

                smartWidthSpec = childWidth * maxItem
            } else if (orientation == VERTICAL) {
                val childHeight = view.measuredHeight
                val padding = (maxItem - 1) / 2 * childHeight

                recyclerView!!.setPadding(0, padding, 0, padding)

                smartHeightSpec = childHeight * maxItem
            }
        }

        setMeasuredDimension(smartWidthSpec, smartHeightSpec)
    }

    /**
     * Fires on every idle state, even when the snapped position has not changed.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView?.let {
                listener?.onItemSelected(it, getSnapPosition())
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Scaling runs before the dx is applied, so it uses child positions from before this
        // scroll step.
        scaleHorizontally()
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        scaleVertically()
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView, position: Int)
    }
}
