/*
 * Runs the screen-time statistic page on top of NewStatisticActivity. createPresenter builds a
 * ScreenTimePresenter with an empty list, range 0 and the Intent's page position, and marks it
 * dataReady. The pager uses an AldaTiaAdapter whose pro mask is shown while the user is not pro,
 * and refreshAdapter re-applies that flag before redrawing. onCreateInternal1 runs the parent
 * setup, sets the title, and then installs a custom title bar whose back, report and share buttons
 * must all exist.
 */
package com.solviria.offscreen.newStatistic.screenTime

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import aldatia.ui.AldaTiaAdapter
import com.solviria.offscreen.newStatistic.statisticPresenter
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.view.CustomTextView
import app.pro.ProState
import mvp.Presenter
import app.newstatistic.ui.NewStatisticActivity
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.statistic4.ScreenTimeClickListener
import app.statistic4.ScreenTimePresenter
import app.statistic3.EventListener as ScreenTimeView
import views.CountDownHolder

class ScreenTimeStatisticActivity : NewStatisticActivity(), ScreenTimeView {
    override fun createPresenter(): Presenter {
        // When the Intent lacks "pagePosition", this fixed default is used.
        val pagePosition = intent.getIntExtra("pagePosition", 2147483646)
        return ScreenTimePresenter(mutableListOf(), 0, pagePosition).apply { dataReady = true }
    }

    /**
     * The safe cast means an adapter of another type is only redrawn, with no mask change. The
     * mask is read from ProState on every call, so it follows changes in pro status.
     */
    override fun refreshAdapter() {
        ((binding.viewPager as ViewPager2).adapter as? AldaTiaAdapter)?.showProMask = !ProState.isPro
        (binding.viewPager as ViewPager2).adapter?.notifyDataSetChanged()
    }

    override fun createPageId(): PageId {
        return PageId(34)
    }

    override fun createPagerAdapter(): RecyclerView.Adapter<*> {
        return AldaTiaAdapter(statisticPresenter.updateCallback).also {
            it.showProMask = !ProState.isPro
        }
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        // The parent setup runs before the binding's title text and addTitleBar are used below.
        super.onCreateInternal1(savedInstanceState)

        (binding.titleText as CustomTextView).setText(StringResources.screen_time_statistic_title)
        val view = LayoutInflater.from(this).inflate(LayoutRes.screen_time_statistic_title_bar, null)
        val layout = view as ConstraintLayout
        var missingId = ResourceIds.screen_time_statistic_title_bar_back
        // The back, report and share buttons are checked in order. Whichever is missing first is
        // named by the throw at the end.
        if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
            missingId = ResourceIds.screen_time_title_bar_report
            val reportButton = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (reportButton != null) {
                missingId = ResourceIds.screen_time_title_bar_share
                val shareButton = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (shareButton != null) {
                    CountDownHolder(layout, reportButton, shareButton)
                    // Share and report share one listener class and are told apart by the second
                    // argument, 0 for share and 1 for report.
                    shareButton.setOnClickListener(ScreenTimeClickListener(this, 0))
                    reportButton.setOnClickListener(ScreenTimeClickListener(this, 1))
                    // The back button is found again by ID, and it was already checked to exist.
                    addTitleBar(view, view.findViewById(ResourceIds.screen_time_statistic_title_bar_back))
                    return
                }
            }
        }
        // This is reached only when a button lookup failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
