package app.core

import android.content.res.Resources
import app.util.ListUtils
import com.solviria.offscreen.base.CustomApplication
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import java.util.Stack

object PageManager {

    /**
     * Must be assigned before resources2 or any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: CustomApplication
    val pageStack = Stack<BaseActivity>()

    @JvmStatic
    val resources2: Resources
        get() = applicationContext.resources

    fun hasPage(pageId: PageId): Boolean {
        return pageStack.any { it.thePageId == pageId }
    }

    /**
     * The last pushed page, or null when the stack is empty.
     */
    fun getTopPage(): BaseActivity? {
        return ListUtils.lastOrNull(pageStack) as BaseActivity?
    }
}
