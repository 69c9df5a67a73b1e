/*
 * Wires a Presenter into a BaseFragment's lifecycle. onCreate creates and attaches it and passes
 * on the saved state, and onViewCreated runs initView before onViewAttached. The start, resume,
 * pause, stop, view-destruction and destroy callbacks each forward to it after the superclass
 * step. These lifecycle overrides are final, so subclasses customise only through createPresenter
 * and initView.
 */
package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import android.view.View
import com.solviria.offscreen.base.page.PageId
import mvp.PageView
import mvp.Presenter

abstract class BaseMvpFragment<V : PageView> : BaseFragment(), PageView {

    /** presenter */
    lateinit var presenter : Presenter

    /**
     * 创建Presenter类
     */
    abstract fun createPresenter() : Presenter

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenter类相关
        presenter = createPresenter()
        presenter.onAttach(this)
        presenter.onPageCreate(savedInstanceState)
    }

    final override fun onStart() {
        super.onStart()
        presenter.onPageStart()
    }

    final override fun onResume() {
        super.onResume()
        presenter.onPageResume()
    }

    final override fun onPause() {
        super.onPause()
        presenter.onPagePause()
    }

    final override fun onStop() {
        super.onStop()
        presenter.onPageStop()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs first, so the presenter is told about views that are already set up.
        initView(view)
        presenter.onViewAttached()
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        presenter.onPageStop()
    }

    final override fun onDestroy() {
        super.onDestroy()
        presenter.onPageDestroy()
    }

    override fun getPageId(): PageId = pageId

    /**
     * 初始化View组件
     * @param rootView 布局对应的View
     */
    open fun initView(rootView: View) {

    }
}
