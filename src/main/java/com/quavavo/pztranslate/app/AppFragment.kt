/*
 * Base fragment that inflates getLayoutId() without attaching it to the container (the fragment
 * manager adds it) and, once onViewCreated runs, calls initView and then initData on the subclass.
 */
package com.quavavo.pztranslate.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 *    desc   : Fragment 业务基类
 */
abstract class AppFragment<A : AppActivity> : Fragment() {

    /** 依附的 Activity */
    @Suppress("UNCHECKED_CAST")
    val attachActivity: A?
        get() = activity as A?

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so views set up there are ready when data is bound.
        initView()
        initData()
    }

    /** 布局中的控件；布局已销毁时为 null */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> findViewById(@IdRes id: Int): V = view?.findViewById<V>(id) as V
}
