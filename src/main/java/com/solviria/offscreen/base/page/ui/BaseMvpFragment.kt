package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import android.view.View
import mvp.PageView
import mvp.Presenter

abstract class BaseMvpFragment<V : PageView> : BaseFragment(), PageView {

    /** presenter */
    lateinit var presenter : Presenter

    /**
     * 创建Presenter类
     */
    abstract fun createPresenter() : Presenter

    /**
     * Presenter is created here; the other overrides call it and would throw on the lateinit
     * property if they ran before this.
     */
    final override fun u(savedInstanceState: Bundle?) {
        super.u(savedInstanceState)
        // Presenter类相关
        presenter = createPresenter()
        presenter.onAttach(this)
        presenter.onPageCreate(savedInstanceState)
    }

    final override fun F() {
        T = true
        presenter.onPageStart()
    }

    final override fun D() {
        T = true
        presenter.onPageResume()
    }

    final override fun C() {
        T = true
        presenter.onPagePause()
    }

    final override fun G() {
        T = true
        presenter.onPageStop()
    }

    final override fun H(view: View, savedInstanceState: Bundle?) {
        // Views are initialised before the presenter is told they are attached.
        initView(view)
        presenter.onViewAttached()
    }

    final override fun y() {
        T = true
        presenter.onPageStop()
    }

    final override fun w() {
        T = true
        presenter.onPageDestroy()
    }

    /**
     * 初始化View组件
     * @param rootView 布局对应的View
     */
    open fun initView(rootView: View) {

    }
}
