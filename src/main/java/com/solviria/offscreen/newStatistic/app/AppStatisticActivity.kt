/*
 * Shows the statistics screen for one app, chosen by the "pkgName" intent extra. The activity
 * looks that app up in its own Realm instance. If it is not stored yet, upsertApp creates it with
 * the installed label. The app goes to an AppStatisticPresenter together with the "timeRange" and
 * "pagePosition" extras, and the pager adapter is built from that presenter's page data. ProState
 * sets the adapter's mask flag when the adapter is created and again on each refresh. The Realm
 * instance opened with the activity is closed in onDestroy.
 */
package com.solviria.offscreen.newStatistic.app

import mvp.Presenter
import com.solviria.offscreen.newStatistic.statisticPresenter
import com.solviria.offscreen.newStatistic.titleView
import app.pro.ProState

import android.os.Bundle
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.core.PageManager
import app.core.ResourceUtils
import app.focus.AppRealmHelper
import app.listeners.ViewClickListener
import app.newstatistic.ui.NewStatisticActivity
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import statistic.AppStatisticPageAdapter
import app.statistic3.AppStatisticPresenter
import app.statistic3.EventListener

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.db.module.App

import io.realm.Realm

class AppStatisticActivity : NewStatisticActivity(), EventListener {
    /**
     * Opened when the activity is constructed and closed in onDestroy. resolveApp reads and writes
     * through it, so it must stay open while resolveApp runs.
     */
    private val realm = Realm.getDefaultInstance()

    override fun refreshAdapter() {
        (binding.viewPager.adapter as? AppStatisticPageAdapter)?.showProMask = !ProState.isPro
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    override fun createPageId(): PageId = PageId(34)

    override fun createPresenter(): Presenter {
        // Without extras, timeRange is 0 and pagePosition is Int.MAX_VALUE - 1. resolveApp is also
        // called from onCreateInternal1, so the app lookup runs more than once.
        return AppStatisticPresenter(arrayListOf(resolveApp()), intent.getIntExtra("timeRange", 0), intent.getIntExtra("pagePosition", Int.MAX_VALUE - 1))
    }

    override fun createPagerAdapter(): RecyclerView.Adapter<*> {
        return AppStatisticPageAdapter(statisticPresenter.pageData).apply {
            showProMask = !ProState.isPro
        }
    }

    private fun resolveApp(): App {
        // A missing extra becomes an empty package name, which is looked up and, if not found,
        // stored like any other.
        val pkgName = intent.extras?.getString("pkgName") ?: ""
        val app = AppRealmHelper.findApp(pkgName, realm)
        if (app != null) return app

        // App is not stored yet: create it with the installed label, or an empty one
        val label = try {
            val pm = PageManager.application.packageManager
            pm.getApplicationLabel(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)).toString()
        } catch (e: PackageManager.NameNotFoundException) { "" }

        return AppRealmHelper.upsertApp(realm, pkgName, label = label)
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        super.onCreateInternal1(savedInstanceState)

        // The removed-app title is shown whenever the installed label is empty, whether the
        // package is not found or its label is blank; otherwise the stored label is shown.
        val app = resolveApp()
        // An empty installed label means the app has been uninstalled
        binding.titleView.text = if (TextUtils.isEmpty(
                try {
                    val pm = PageManager.application.packageManager
                    pm.getApplicationLabel(pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)).toString()
                } catch (e: PackageManager.NameNotFoundException) { "" }))
            ResourceUtils.getString2(StringResources.app_statistic_removed_title)
        else app.label

        val titleContentView: View = LayoutInflater.from(this).inflate(
            LayoutRes.app_statistic_title_bar,
            null,
        )
        addTitleBar(titleContentView, titleContentView.findViewById(ResourceIds.app_statistic_title_bar_back))
        // The share button is optional: the ?. skips the listener when the inflated bar has no
        // such view.
        titleContentView.findViewById<View>(ResourceIds.app_title_bar_share)
            ?.setOnClickListener(ViewClickListener(this, 11))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; Realm objects such as the app from resolveApp cannot be read
        // once the instance is closed.
        realm.close()
    }
}
