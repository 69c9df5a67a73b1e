package com.solviria.offscreen.base.page.ui

import androidx.fragment.app.v_2
import com.solviria.offscreen.base.page.PageId

abstract class BaseFragment : v_2() {
    /**
     * Set during construction, so createPageId overrides must not read subclass properties.
     */
    @JvmField
    val pageId: PageId = createPageId()

    /**
     * 创建页面ID
     */
    abstract fun createPageId(): PageId
}
