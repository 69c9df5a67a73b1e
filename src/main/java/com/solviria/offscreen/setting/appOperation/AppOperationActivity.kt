/*
 * Shows a list screen of per-app entries whose presenter is built from the intent's "type" extra.
 * onCreateInternal1 inflates the layout and checks that each required child view exists. It then
 * wraps those views in an AppOperationBinding and attaches a StatisticListAdapter fed by the
 * presenter's mode and adapter data. updateListVisibility hides the RecyclerView when the
 * presenter's primary list is empty, and otherwise shows it and refreshes it, so it needs binding
 * to be assigned first. The presenter is reached through the base class's presenter property, cast
 * to AppOperationPresenter.
 */
package com.solviria.offscreen.setting.appOperation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners.ViewClickListener
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.statistic.StatisticListAdapter
import app.listener.AppOperationListener
import binding.AppOperationBinding
import com.google.android.material.appbar.AppBarLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import mvp.BasePresenter
import appoperation.AppOperationPresenter

class AppOperationActivity : BaseMvpActivity(), AppOperationView {
    companion object {
        /**
         * Used as the presenter's type when the launching intent carries no "type" extra.
         */
        private const val DEFAULT_TYPE = 0
    }

    override fun createPageId(): PageId = PageId(35)

    /**
     * The type is read from the intent only at presenter creation, so whoever starts this activity
     * must put the extra there beforehand.
     */
    override fun createPresenter(): BasePresenter<*> = AppOperationPresenter(intent.getIntExtra("type", DEFAULT_TYPE))
    /**
     * Relies on createPresenter returning an AppOperationPresenter; any other presenter type would
     * make this cast throw.
     */
    val appOperationPresenter get() = presenter as AppOperationPresenter

    /**
     * Assigned in onCreateInternal1 only when every required view is found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AppOperationBinding

    @SuppressLint("NotifyDataSetChanged")
    fun updateListVisibility() {
        // An empty primary list hides the list entirely; a non-empty one makes it visible and
        // rebinds every row through notifyDataSetChanged.
        if ((appOperationPresenter.adapter.primary as List<*>).size == 0) {
            (binding.recyclerView as RecyclerView).visibility = View.GONE
        } else {
            (binding.recyclerView as RecyclerView).visibility = View.VISIBLE
            (binding.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_app_operaion, null, false)
        // id of the view currently being looked up, reported if it is missing
        var missingId = ResourceIds.app_operation_app_bar
        // Each lookup first stores its id in missingId, so when a check fails the id left there
        // names the first absent view; for example, a missing RecyclerView leaves
        // app_operation_recycler_view for the exception message.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, missingId) != null) {
            missingId = ResourceIds.app_operation_bottom_tips
            val bottomTips = ViewBindings.findChildViewById<CustomTextView>(view, missingId)
            if (bottomTips != null) {
                missingId = ResourceIds.app_operation_recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                if (recyclerView != null) {
                    missingId = ResourceIds.app_operation_title
                    val title = ViewBindings.findChildViewById<FitTextView>(view, missingId)
                    if (title != null) {
                        missingId = ResourceIds.app_operation_title_bar
                        val titleBar = ViewBindings.findChildViewById<TitleBarView>(view, missingId)
                        if (titleBar != null) {
                            val root = view as LinearLayout
                            binding = AppOperationBinding(root, bottomTips, recyclerView, title, titleBar, 4)
                            setContentView(root)

                            // setup titleBar
                            (binding.titleBar as TitleBarView).setRightBtn1ClickListener(ViewClickListener(this, 16))

                            // setup recyclerView
                            (binding.recyclerView as RecyclerView).let {
                                // LinearLayoutManager built from a context alone lays rows out
                                // vertically.
                                it.setLayoutManager(LinearLayoutManager(this))
                                it.setAdapter(
                                    StatisticListAdapter(
                                        appOperationPresenter.mode,
                                        appOperationPresenter.adapter,
                                        AppOperationListener(this)
                                    )
                                )
                            }
                            // Runs after the adapter is attached, so the notify call inside
                            // updateListVisibility reaches that adapter.
                            updateListVisibility()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into a
        // readable resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
