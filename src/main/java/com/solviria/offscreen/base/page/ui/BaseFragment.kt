/*
 * Gives a fragment a pageId that is fixed at construction by the subclass's createPageId.
 */
package com.solviria.offscreen.base.page.ui

import androidx.fragment.app.Fragment
import com.solviria.offscreen.base.page.PageId

abstract class BaseFragment : Fragment() {
    @JvmField
    val pageId: PageId = createPageId()

    /**
     * 创建页面ID
     */
    abstract fun createPageId(): PageId
}
