/*
 * Runs the pro membership page. ProPresenter drives it, and updateTexts picks the title and
 * message strings according to whether ProState reports the user as pro. onCreateInternal1
 * inflates the layout and checks that five required child views exist before it builds the binding
 * and sets the content. It then wires the close button and grows the top space by the status bar
 * height.
 */
package com.solviria.offscreen.pro

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import config.PageConfig
import binding.AppOperationBinding
import app.listeners.ViewClickListener
import membership.ProPresenter
import app.pro.ProState
import membership.ProView
import mvp.Presenter
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.log.Logger

class ProActivity : BaseMvpActivity(), ProView {
    lateinit var binding: AppOperationBinding

    override fun createPageId(): PageId {
        return PageId(8)
    }

    override fun createPresenter(): Presenter {
        return ProPresenter()
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1

            backgroundColor = ColorRes.white_item_bkg
            animType = 2
        }
    }

    /**
     * The title and message switch together between the pro and not-pro strings. Both read
     * binding, so this must run only after onCreateInternal1 has set it.
     */
    override fun updateTexts() {
        val titleView: TextView = binding.titleView as CustomTextView
        titleView.text = resources.getString(if (ProState.isPro) StringResources.setting_pro_title else StringResources.setting_not_pro_title)
        (binding.messageView as CustomTextView).text =
            resources.getString(if (ProState.isPro) StringResources.setting_pro_msg else StringResources.setting_not_pro_msg)
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_pro, null, false)
        // The close button, message, list, title and top space are checked in that order.
        // missingId always holds the view being checked, so the final throw names the first one
        // that is absent.
        var missingId = ResourceIds.activity_pro_close
        val closeButton = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (closeButton != null) {
            val layout = view as LinearLayout
            missingId = ResourceIds.activity_pro_msg
            val messageView = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
            if (messageView != null) {
                missingId = ResourceIds.activity_pro_msg_list
                // The list is only checked for presence and is not kept in the binding, because
                // ProRecyclerView fills itself.
                if (ViewBindings.findChildViewById<ProRecyclerView>(view, missingId) != null) {
                    missingId = ResourceIds.activity_pro_title
                    val titleView = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                    if (titleView != null) {
                        missingId = ResourceIds.activity_pro_top_space
                        val topSpace = ViewBindings.findChildViewById<View>(view, missingId)
                        if (topSpace != null) {
                            // The order of the binding's arguments fixes which property returns
                            // which view, for example closeButton and topSpace below.
                            binding = AppOperationBinding(layout, closeButton, messageView, titleView, topSpace, 5)
                            setContentView(layout)

                            (binding.closeButton as ImageView).setOnClickListener(ViewClickListener(this, 12))
                            (binding.topSpace as View).apply {
                                // extend the top space by the status bar height
                                layoutParams.height = Logger.statusBarHeight() + layoutParams.height
                            }
                            return
                        }
                    }
                }
            }
        }
        // This is reached only when a required view lookup failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
