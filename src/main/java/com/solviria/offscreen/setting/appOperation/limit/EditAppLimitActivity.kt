/*
 * Edits a per-app usage limit. A Realm instance opened with the activity looks up the App whose
 * packageName matches the "pkgName" extra and hands a new App built from it, or null, to an
 * EditAppLimitPresenter. onCreateInternal1 verifies that each required child view exists, builds a
 * SettingsBinding from them and wires click and text-change listeners that each receive this
 * activity. setAppIcon, setLimitText and setTitleResource update the bound views and need binding
 * to be assigned first. The Realm is closed in onDestroy, after the base class's own teardown.
 */
package com.solviria.offscreen.setting.appOperation.limit

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.core.ResourceUtils
import app.log.DateUtils2
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.ui.text.TextWatcherBinding
import binding.SettingsBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import com.solviria.offscreen.view.titlebar.TitleBarView
import io.realm.Realm
import mvp.BasePresenter
import app.limit.edit.EditAppLimitClickListener
import app.limit.edit.EditAppLimitPresenter

class EditAppLimitActivity : BaseMvpActivity(), EditAppLimitView {

    override fun createPageId(): PageId = PageId(36)

    /**
     * Opened when the activity object is constructed and held for its whole lifetime; onDestroy is
     * the only place in this class that closes it.
     */
    val realm = Realm.getDefaultInstance()
    override fun createPresenter(): BasePresenter<*> {
        val bundle = intent.extras
        // A missing bundle and a missing key both fall back to an empty string, which the next
        // check turns into a null app.
        val packageName = bundle?.getString("pkgName") ?: ""

        val app = if (TextUtils.isEmpty(packageName)) {
            null
        } else {
            // Takes the first App whose packageName matches; with no match, findFirst yields null
            // and the presenter gets null.
            realm.where(App::class.java)
                .equalTo(App::packageName.name, packageName).findFirst()
        }
        // The presenter receives a new App constructed from the query result rather than the query
        // result object itself.
        return EditAppLimitPresenter(if (app != null) App(app) else null)
    }
    /**
     * Valid only because createPresenter always returns an EditAppLimitPresenter.
     */
    fun getAppLimitPresenter() = presenter as EditAppLimitPresenter


    /**
     * Set at the end of a successful onCreateInternal1; the setters below throw if they are called
     * before that.
     */
    lateinit var binding: SettingsBinding

    /**
     * Shows the drawable in the icon view and switches the neighbouring item between two states:
     * an arrow with a prompt string when no icon is given, and no arrow and no text when one is.
     */
    fun setAppIcon(drawable: Drawable?) {
        (binding.rowView as ImageView).setImageDrawable(drawable)
        if (drawable == null) {
            // 没有选择具体的应用
            (binding.contentView as TextSettingItemView).showArrow = true
            (binding.contentView as TextSettingItemView).setText(StringResources.app_statistic_choose)
        } else {
            (binding.contentView as TextSettingItemView).showArrow = false
            (binding.contentView as TextSettingItemView).text = null
        }
    }

    fun setLimitText(time: Long) {
        (binding.toggleView as TextSettingItemView).text = if (time == -1L) {
            ResourceUtils.getString2(StringResources.app_statistic_choose)
        } else {
            DateUtils2.formatDuration(time)
        }
    }

    /**
     * Applies the same string resource to both the title bar and the large title text.
     */
    fun setTitleResource(title: Int) {
        (binding.titleBar as TitleBarView).setTitle(title)
        (binding.dropdownView as FitTextView).setText(title)
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_edit_app_limit, null, false)
        // id of the view currently being looked up, reported if it is missing
        var missingId = ResourceIds.edit_app_limit_app
        // Every lookup below follows the same pattern: missingId is updated before the lookup, so
        // on failure it holds the id of the first view not found; for example, it holds
        // edit_app_limit_notify_content if the EditText is absent.
        val appItem = ViewBindings.findChildViewById<TextSettingItemView>(view, missingId)
        if (appItem != null) {
            missingId = ResourceIds.edit_app_limit_app_icon
            val appIcon = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (appIcon != null) {
                missingId = ResourceIds.edit_app_limit_big_title
                val bigTitle = ViewBindings.findChildViewById<FitTextView>(view, missingId)
                if (bigTitle != null) {
                    missingId = ResourceIds.edit_app_limit_bottom_btn_layout
                    val bottomBtnLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                    if (bottomBtnLayout != null) {
                        missingId = ResourceIds.edit_app_limit_bottom_delete
                        val bottomDelete = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                        if (bottomDelete != null) {
                            missingId = ResourceIds.edit_app_limit_bottom_resume_or_pause
                            val bottomResumeOrPause = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                            if (bottomResumeOrPause != null) {
                                missingId = ResourceIds.edit_app_limit_bottom_resume_or_pause_text
                                val bottomResumeOrPauseText =
                                    ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                                if (bottomResumeOrPauseText != null) {
                                    missingId = ResourceIds.edit_app_limit_limit
                                    val limitItem = ViewBindings.findChildViewById<TextSettingItemView>(view, missingId)
                                    if (limitItem != null) {
                                        missingId = ResourceIds.edit_app_limit_notify_app
                                        val notifyApp = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
                                        if (notifyApp != null) {
                                            missingId = ResourceIds.edit_app_limit_notify_content
                                            val notifyContent = ViewBindings.findChildViewById<EditText>(view, missingId)
                                            if (notifyContent != null) {
                                                missingId = ResourceIds.edit_app_limit_notify_title
                                                // The notify title view only has to exist; it is not
                                                // passed into the binding.
                                                if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) != null) {
                                                    missingId = ResourceIds.edit_app_limit_title_bar
                                                    val titleBar =
                                                        ViewBindings.findChildViewById<TitleBarView>(view, missingId)
                                                    if (titleBar != null) {
                                                        missingId = ResourceIds.night_owl_reminder_scroll_view
                                                        // This scroll view is likewise only checked for
                                                        // presence and is left out of the binding.
                                                        if (ViewBindings.findChildViewById<ScrollListenerScrollView>(
                                                                view, missingId
                                                            ) != null
                                                        ) {
                                                            val root = view as LinearLayout
                                                            // Twelve views, root included, are passed in the
                                                            // same order they were looked up.
                                                            binding = SettingsBinding(
                                                                root, appItem, appIcon, bigTitle, bottomBtnLayout,
                                                                bottomDelete, bottomResumeOrPause,
                                                                bottomResumeOrPauseText, limitItem, notifyApp,
                                                                notifyContent, titleBar
                                                            )
                                                            // The listener wiring below runs only on this
                                                            // success path; each click listener gets this
                                                            // activity and a distinct integer from 1 to 4.
                                                            setContentView(root)

                                                            // setup limit
                                                            (binding.toggleView as TextSettingItemView)
                                                                .setOnClickListener(EditAppLimitClickListener(this, 1))

                                                            // setup notify content
                                                            (binding.inputView as EditText)
                                                                .addTextChangedListener(TextWatcherBinding(this, 3))

                                                            // setup bottom buttons
                                                            (binding.spinnerView as FrameLayout)
                                                                .setOnClickListener(EditAppLimitClickListener(this, 2))
                                                            (binding.tagView as FrameLayout)
                                                                .setOnClickListener(EditAppLimitClickListener(this, 3))

                                                            // setup titleBar
                                                            (binding.titleBar as TitleBarView)
                                                                .setRightBtn1ClickListener(EditAppLimitClickListener(this, 4))
                                                            // Returning here skips the exception below, so the
                                                            // exception is thrown only when a lookup failed.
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
        }
        // Reached only when a required view was missing; getResourceName puts the name of the id
        // stored in missingId into the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs before the Realm is closed, so anything the base class does during
        // destroy still sees an open Realm.
        realm.close()
    }

}
