/*
 * Keeps the app list screen's pie items in step with app changes that arrive over EventBus. The
 * presenter registers itself when the page is created and unregisters when it is destroyed, so
 * handlers run only in between, on the main thread. Each handler finds the first pie item whose
 * App has the event's package name and patches that App in place. It then tells the secondary
 * RecyclerView's adapter to redraw every row.
 */
package app.statistic.list

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import mvp.BasePresenter
import app.statistic.event.AppEvent
import app.statistic.event.PackageFragmentEvent
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.app.list.AppStatisticListActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppStatisticPresenter(val pieItemList: ArrayList<INewStatisticView.PieItemData>,
                            val timeRange: Int,
                            val pagePosition: Int): BasePresenter<AppStatisticListView>() {
    var firstLoad = true

    /**
     * The isRegistered check keeps a second create from registering twice, which EventBus rejects
     * by throwing.
     */
    override fun onPageCreate(bundle: Bundle?) {
        // eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun onPageResume() {
        super.onPageResume()

        if (firstLoad) {
            firstLoad = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PackageFragmentEvent) {
        var changedPieItem: INewStatisticView.PieItemData? = null
        // Items whose data is not an App compare as null, so they never match the non-null package
        // name.
        for (pieItem in pieItemList) {
            val app = pieItem.data as? App
            if (TextUtils.equals(event.pkgName, app?.packageName)) {
                changedPieItem = pieItem
                break
            }
        }

        val app = changedPieItem?.data as? App
        // If no item matched, nothing is written, but the adapter below is still refreshed.
        app?.limit = event.timestamp

        // The attached view must be an AppStatisticListActivity; any other view type throws
        // ClassCastException here.
        val binding = (getMvpView() as AppStatisticListActivity).binding
        (binding.secondary as RecyclerView).adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvent) {
        var changedPieItem: INewStatisticView.PieItemData? = null
        for (pieItem in pieItemList) {
            val app = pieItem.data as? App
            if (TextUtils.equals(event.app.packageName, app?.packageName)) {
                changedPieItem = pieItem
                break
            }
        }

        val app = changedPieItem?.data as? App
        // Only alwaysAllowed is copied from the event's App; its other fields are left as they
        // were.
        app?.let {
            it.alwaysAllowed = event.app.alwaysAllowed
        }
        val binding = (getMvpView() as AppStatisticListActivity).binding
        (binding.secondary as RecyclerView).adapter?.notifyDataSetChanged()
    }
}
