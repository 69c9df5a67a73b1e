/*
 * Shows a PermissionView as the whole page and asks it to refresh its permission status on every
 * resume, so a grant changed while the page was hidden shows when the user returns.
 */
package com.solviria.offscreen.main

import config.PageConfig

import android.os.Bundle

import app.permission.ui.PermissionView
import res.R

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity

class PermissionActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Created in onCreateInternal, before onResume uses it.
     */
    lateinit var permissionView: PermissionView

    /**
     * Gives the page config that sets the window background color and the animation type for this
     * screen.
     */
    override fun createPageConfig(): PageConfig {
        val pageConfig = PageConfig()
        pageConfig.backgroundColor = R.color.backgroundColorWindow
        pageConfig.animType = 1
        pageConfig.animType = 3
        return pageConfig
    }

    override fun createPageId(): PageId {
        return PageId(18)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        permissionView = PermissionView(this)
        setContentView(permissionView)
    }

    override fun onResume() {
        super.onResume()
        permissionView.refreshPermissionStatus()
    }
}
