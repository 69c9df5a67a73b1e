/*
 * Holds the Application and a stack of open BaseActivity pages. It offers lookups by page id and
 * for the top page.
 */
package app.core

import android.content.res.Resources
import android.app.Application
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import java.util.Stack

object PageManager {

    @JvmStatic
    lateinit var application: Application
    val pageStack = Stack<BaseActivity>()

    @JvmStatic
    val resources2: Resources
        get() = application.resources

    fun hasPage(pageId: PageId): Boolean {
        return pageStack.any { it.thePageId == pageId }
    }

    fun getTopPage(): BaseActivity? {
        // The top page is the last element of the stack, or null when the stack is empty.
        return pageStack.lastOrNull()
    }
}
