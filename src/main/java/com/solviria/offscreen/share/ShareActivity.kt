/*
 * Share screen built on BaseMvpActivity. The presenter is made from the intent extras.
 * onCreateInternal1 inflates the share layout, checks that each required child exists, keeps the
 * needed views in binding and wires the cancel, share and save buttons. It then posts a
 * ShareQrCodeLoader on the content layout. adjustScrollLayout resizes the snapshot area and
 * shrinks the scroll view. It reads the lateinit binding, so it must run only after
 * onCreateInternal1 has set it, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.solviria.offscreen.share

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import mvp.Presenter
import config.PageConfig
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.share.ShareActionClickListener
import app.share.ShareContentPresenter
import app.share.IShareView as ShareView
import app.share.ShareQrCodeLoader
import binding.ChooseTimerBinding
import androidx.viewbinding.ViewBindings

class ShareActivity : BaseMvpActivity(),
    ShareView {

    /**
     * Assigned only in onCreateInternal1, and only once every required view has been found.
     */
    lateinit var binding: ChooseTimerBinding

    override fun createPageConfig(): PageConfig {
        val config = PageConfig()
        config.backgroundColor = ColorRes.backgroundColorWindow
        config.animType = 1
        config.animType = 3
        return config
    }

    override fun createPageId(): PageId {
        return PageId(16)
    }

    override fun createPresenter(): Presenter {
        // With no extras an empty Bundle is passed, so the presenter never receives null.
        return ShareContentPresenter(intent.extras ?: Bundle())
    }

    /**
     * Reads contentLayout.top and height, so the numbers are only meaningful after that view has
     * been laid out.
     */
    fun adjustScrollLayout(contentLayout: View) {
        val params = binding.snapshotLayout.layoutParams
        // When the content sits below the top, the snapshot height is the bottom height plus the
        // content height: a bottom of 300 px and content of 900 px give 1200 px. Otherwise -1
        // (MATCH_PARENT) makes it fill the parent.
        if (contentLayout.top > 0) {
            params.height = binding.bottomLayout.height + contentLayout.height
        } else {
            params.height = -1
        }
        binding.snapshotLayout.layoutParams = params
        // The pivot is set to the current centre from the present size, so the 0.87 scale shrinks
        // the scroll view toward its middle.
        binding.scrollView.pivotX = binding.scrollView.width / 2f
        binding.scrollView.pivotY = binding.scrollView.height / 2f
        binding.scrollView.scaleX = 0.87f
        binding.scrollView.scaleY = 0.87f
        (binding.scrollView as ScrollView).smoothScrollTo(0, binding.contentLayout.height)
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_share, null, false)
        // id is reassigned before each lookup, so when a view is missing, the exception after the
        // nested checks names that exact ID.
        var id = ResourceIds.share_app_name
        // This lookup and the slogan, background and icon lookups only check that the views exist;
        // those views are not kept in binding.
        if ((ViewBindings.findChildViewById(view, id) as ImageView?) != null) {
            id = ResourceIds.share_app_slogan
            if ((ViewBindings.findChildViewById(view, id) as FitTextView?) != null) {
                id = ResourceIds.share_bottom_bkg_view
                if (ViewBindings.findChildViewById<View>(view, id) != null) {
                    id = ResourceIds.share_bottom_layout
                    val bottomLayout = ViewBindings.findChildViewById(view, id) as ConstraintLayout?
                    if (bottomLayout != null) {
                        id = ResourceIds.share_cancel
                        val cancelButton = ViewBindings.findChildViewById(view, id) as CustomTextView?
                        if (cancelButton != null) {
                            id = ResourceIds.share_content_layout
                            val contentLayout = ViewBindings.findChildViewById(view, id) as FrameLayout?
                            if (contentLayout != null) {
                                id = ResourceIds.share_for_snapshot
                                val snapshotLayout = ViewBindings.findChildViewById(view, id) as LinearLayout?
                                if (snapshotLayout != null) {
                                    id = ResourceIds.share_icon
                                    if ((ViewBindings.findChildViewById(view, id) as ImageView?) != null) {
                                        id = ResourceIds.share_qr_code
                                        val qrCode = ViewBindings.findChildViewById(view, id) as ImageView?
                                        if (qrCode != null) {
                                            id = ResourceIds.share_save
                                            val saveButton = ViewBindings.findChildViewById(view, id) as CustomTextView?
                                            if (saveButton != null) {
                                                id = ResourceIds.share_scroll_view
                                                val scrollView = ViewBindings.findChildViewById(view, id) as ScrollView?
                                                if (scrollView != null) {
                                                    id = ResourceIds.share_share
                                                    val shareButton =
                                                        ViewBindings.findChildViewById(view, id) as CustomTextView?
                                                    if (shareButton != null) {
                                                        // Reached only when every lookup above has
                                                        // succeeded.
                                                        val root = view as LinearLayout
                                                        this.binding = ChooseTimerBinding(
                                                            root, bottomLayout, cancelButton, contentLayout,
                                                            snapshotLayout, qrCode, saveButton, scrollView,
                                                            shareButton, 5
                                                        )
                                                        setContentView(root)
                                                        // Each button gets its own ShareActionClickListener
                                                        // with this activity and a distinct index: 0 for
                                                        // cancel, 1 for share, 2 for save.
                                                        binding.cancelButton.setOnClickListener(ShareActionClickListener(this, 0))
                                                        binding.shareButton.setOnClickListener(ShareActionClickListener(this, 1))
                                                        binding.saveButton.setOnClickListener(ShareActionClickListener(this, 2))
                                                        // Posted rather than run now, so the loader runs
                                                        // later on the UI thread, after onCreateInternal1
                                                        // has returned.
                                                        binding.contentLayout.post(ShareQrCodeLoader(binding))
                                                        // Returning here skips the throw below, which is
                                                        // reached only when some lookup came back null.
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
