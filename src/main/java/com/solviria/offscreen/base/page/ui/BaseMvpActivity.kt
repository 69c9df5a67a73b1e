/*
 * Adds a Presenter to BaseActivity by implementing its onCreateInternal. The presenter is created
 * and attached, the subclass's onCreateInternal1 builds the page, and then the presenter receives
 * onPageCreate and onViewAttached. Later lifecycle callbacks and both page-animation hooks are
 * forwarded to the presenter after the superclass step.
 */
package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import com.solviria.offscreen.base.page.PageId
import mvp.PageView
import mvp.Presenter

abstract class BaseMvpActivity : BaseActivity(), PageView {

    /** presenter */
    protected lateinit var presenter : Presenter

    /**
     * 创建Presenter类
     */
    abstract fun createPresenter() : Presenter

    final override fun onCreateInternal(savedInstanceState: Bundle?) {
        // Presenter类相关
        presenter = createPresenter()
        // The presenter is attached before onCreateInternal1, so subclass setup can already use
        // it; onViewAttached comes afterwards, so the presenter sees the finished views.
        presenter.onAttach(this)

        // 子类的其他逻辑
        onCreateInternal1(savedInstanceState)

        // Presenter类相关
        presenter.onPageCreate(savedInstanceState)
        presenter.onViewAttached()
    }

    /** 与Presenter类相关方法无关的Activity的其它创建逻辑 */
    abstract fun onCreateInternal1(savedInstanceState: Bundle?)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onPageSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onPageStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onPageResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPagePause()
    }

    override fun onStop() {
        super.onStop()
        presenter.onPageStop()
    }

    /** 页面首次显示到界面上时调用 */
    override fun onStartPageAnimStart() {
        super.onStartPageAnimStart()
        presenter.onStartAnimStart()
    }

    /** 页面首次显示到界面上后调用 */
    override fun onStartPageAnimEnd() {
        super.onStartPageAnimEnd()
        presenter.onStartAnimEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onPageDestroy()
    }

    /**
     * 实现PageView接口，返回当前页面ID
     * @return PageId
     */
    override fun getPageId(): PageId = thePageId
}
