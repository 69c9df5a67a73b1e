/*
 * Builds a five-page onboarding pager in which four illustrated pages made by inflateGuideItem are
 * followed by a PermissionView as the last page. onCreateInternal inflates the activity layout and
 * checks each required child by id, throwing a NullPointerException that names the first one not
 * found. It then wires the adapter, the indicator, the page listener and the bottom button.
 * updateBottomTips recomputes the bottom button's text and colour whenever the page changes or the
 * permission view reports a change, and onResume asks the permission view to refresh. Both
 * lateinit fields must be set before any of these callbacks run.
 */
package com.solviria.offscreen.guide

import binding.GuideBinding
import adapters.GuideAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager
import app.timer.ui.LayoutCallback
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.circleIndicator.CircleIndicator
import app.core.ResourceUtils
import binding.GuideItemBinding
import app.listeners.ViewClickListener
import app.permission.ui.CoverView
import app.permission.ui.PermissionView
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.settings.AppSettings
import app.log.ViewUtils
import androidx.viewbinding.ViewBindings

class GuideActivity : BaseActivity() {

    /**
     * Both fields are assigned only in onCreateInternal, and updateBottomTips and onResume read
     * them, so they rely on that setup having completed.
     */
    lateinit var binding: GuideBinding
    lateinit var permissionView: PermissionView

    override fun createPageId() = PageId(39)

    companion object {
        // This is the page shown when the launching intent carries no "initIndex" extra.
        const val defaultIndex = 0

        /**
         * Updates the bottom button's text and colour from the current page and the permission state.
         * Page 4 is the last page, which holds the permission view.
         */
        @JvmStatic
        fun updateBottomTips(activity: GuideActivity) {
            (activity.binding.bottomTips as CustomTextView).setText(if ((activity.binding.viewPager as ViewPager).currentItem == 4) StringResources.guide_start_app else StringResources.skip)
            val permissionView = activity.permissionView
            (activity.binding.bottomTips as CustomTextView).setTextColorResId(
                when {
                    // The accent colour needs all five permission flags true and the last page
                    // showing. With four flags granted on page 4, or all five granted on page 2,
                    // the colour is setting_title_text_color.
                    permissionView.firstPermissionGranted &&
                            permissionView.batteryOptimizationIgnored &&
                            permissionView.overlayGranted &&
                            permissionView.autoStartClicked &&
                            permissionView.backgroundPermissionGranted -> if ((activity.binding.viewPager as ViewPager).currentItem == 4) ColorRes.blue_accent_color else ColorRes.setting_title_text_color
                    else -> ColorRes.setting_title_text_color
                })
        }
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // The layout is inflated with no parent, and its root is later cast to ConstraintLayout
        // and used as the content view.
        val view = layoutInflater.inflate(LayoutRes.activity_guide, null, false)
        // missingId always holds the id currently being looked up, so the exception at the end
        // names exactly the view that was absent. The separator is only checked for presence and
        // is not kept in the binding.
        var missingId = ResourceIds.guide_bottom_separator
        if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
            missingId = ResourceIds.guide_bottom_tips
            val bottomTips = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
            if (bottomTips != null) {
                missingId = ResourceIds.guide_indicator
                val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, missingId)
                if (indicator != null) {
                    missingId = ResourceIds.guide_view_pager
                    val viewPager = ViewBindings.findChildViewById<ViewPager>(view, missingId)
                    if (viewPager != null) {
                        val layout = view as ConstraintLayout
                        binding = GuideBinding(22, layout, bottomTips, indicator, viewPager)
                        setContentView(layout)

                        // This is created before the listener and bottom-button wiring because the
                        // CoverView callback and updateBottomTips both read permissionView.
                        permissionView = PermissionView(this)

                        // The flag is written as soon as the guide is set up, before the user
                        // moves past any page.
                        AppSettings.prefs.edit().putBoolean("hasShowGuide", true).apply()

                        // Permission changes reported by the view recolour the bottom button
                        // immediately, without waiting for a page change.
                        permissionView.viewListener = CoverView { updateBottomTips(this) }

                        (binding.bottomTips as CustomTextView).setOnClickListener(ViewClickListener(this, 9))

                        // Page order matters because index 4 must be the permission view, which is
                        // the index updateBottomTips checks.
                        val pages = ArrayList<View>()
                        // The ratio string, for example "1500:1540", becomes the image's dimension
                        // ratio. firstItem is kept because it is passed to the global-layout
                        // callback below.
                        val firstItem = inflateGuideItem(DrawableRes.guide_1, StringResources.guide_title_1, StringResources.guide_msg_1, "1500:1540")
                        pages.add(firstItem.root as ConstraintLayout)
                        pages.add(inflateGuideItem(DrawableRes.guide_2, StringResources.guide_title_2, StringResources.guide_msg_2, "1500:1536").root as ConstraintLayout)
                        pages.add(inflateGuideItem(DrawableRes.guide_3, StringResources.guide_title_3, StringResources.guide_msg_3, "1500:1464").root as ConstraintLayout)
                        pages.add(inflateGuideItem(DrawableRes.guide_4, StringResources.guide_title_4, StringResources.guide_msg_4, "1500:1540").root as ConstraintLayout)
                        pages.add(permissionView)

                        (binding.viewPager as ViewPager).adapter = GuideAdapter(pages)
                        (binding.viewPager as ViewPager).pageMargin = ResourceUtils.getDimensionPixelSize2(DimenIds.guide_page_spacing)

                        ViewUtils.doOnGlobalLayout(binding.viewPager as ViewPager, LayoutCallback(firstItem, 2))

                        (binding.viewPager as ViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                            // Each newly selected page re-runs the bottom-button update so the
                            // text switches between skip and start.
                            override fun onPageSelected(position: Int) = updateBottomTips(this@GuideActivity)
                        })

                        (binding.indicator as CircleIndicator).setViewPager(binding.viewPager as ViewPager)
                        (binding.viewPager as ViewPager).currentItem = intent.getIntExtra("initIndex", defaultIndex)
                        return
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName turns missingId into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The body is empty and super is not called, so the back key does not leave the guide.
     */
    override fun onBackPressed() {

    }

    /**
     * Inflates one guide page and checks its children by id in a fixed order: three guidelines,
     * two dividers, image, message and title. It then fills in the image, dimension ratio, title
     * and message, and returns the binding whose root becomes a pager page.
     */
    fun inflateGuideItem(imageId: Int, titleId: Int, msgId: Int, ratio: String): GuideItemBinding {
        val view = LayoutInflater.from(this).inflate(LayoutRes.guide_item_view, null, false)
        var missingId = ResourceIds.guide_anim_divider_guide_line_left
        if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
            missingId = ResourceIds.guide_anim_divider_guide_line_right
            if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
                missingId = ResourceIds.guide_anim_divider_left
                val dividerLeft = ViewBindings.findChildViewById<View>(view, missingId)
                if (dividerLeft != null) {
                    missingId = ResourceIds.guide_anim_divider_right
                    val dividerRight = ViewBindings.findChildViewById<View>(view, missingId)
                    if (dividerRight != null) {
                        missingId = ResourceIds.guide_item_view_guide_line
                        if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
                            missingId = ResourceIds.guide_item_view_image
                            val image = ViewBindings.findChildViewById<ImageView>(view, missingId)
                            if (image != null) {
                                missingId = ResourceIds.guide_item_view_msg
                                val message = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                                if (message != null) {
                                    missingId = ResourceIds.guide_item_view_title
                                    val title = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                                    if (title != null) {
                                        val binding = GuideItemBinding(view as ConstraintLayout, dividerLeft, dividerRight, image, message, title)
                                        // The cast assumes the image sits in a ConstraintLayout. A
                                        // ratio such as "1500:1464" constrains the image's
                                        // width-to-height proportion.
                                        image.setImageResource(imageId)
                                        (image.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ratio
                                        title.setText(titleId)
                                        message.setText(msgId)
                                        return binding
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This uses the same missingId mechanism as onCreateInternal to name the first child that
        // was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // Permission state is re-read each time the activity returns to the foreground, for
        // example after the user comes back from a system settings screen.
        permissionView.refreshPermissionStatus()
    }
}
