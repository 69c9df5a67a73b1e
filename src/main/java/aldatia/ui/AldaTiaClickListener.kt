/*
 * Handles taps from the statistic screen's buttons by reading the activity's presenter and
 * starting the next page: the share or upgrade flow, the tag editor, or a tag filter sheet.
 * Editing and filtering both send users without pro to ProActivity instead. The filter sheet lists
 * every stored tag, with its checked state taken from the presenter's current tags. Its result
 * comes back through a callback holder keyed by the same string that is used as the fragment tag.
 */
package aldatia.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.compat2.CompatHelper as IndexedCallback
import app.core.PageManager
import app.core.ResourceUtils
import app.dialog.BottomListDialogFragment
import app.dialog.TagSelectData
import app.focus.AppRealmHelper
import app.pro.ProState
import app.res2.StringResources
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import com.solviria.offscreen.pro.ProActivity

/**
 * One listener serves several buttons. Type 0 shares (or offers the upgrade), 1 opens the editor for the first selected
 * tag, and any other value opens the tag filter.
 */
class AldaTiaClickListener(
    val activity: AldaTiaActivity,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // The cast assumes the activity's presenter is an AldaTiaPresenter; any other type
                // throws ClassCastException.
                val presenter = activity.getStatisticPresenter() as AldaTiaPresenter
                presenter.showUpgradeOrShare()
            }

            1 -> {
                val presenter = activity.getStatisticPresenter() as AldaTiaPresenter
                // With no tags selected the tap does nothing.
                val tag = presenter.tags.getOrNull(0) ?: return
                val id = tag.id
                // Starts from the top page rather than from the held activity; the !! throws if no
                // page is tracked.
                val topActivity: Activity = PageManager.getTopPage()!!

                // Editing a tag is a pro feature
                if (!ProState.isPro) {
                    topActivity.startActivity(Intent(topActivity, ProActivity::class.java))
                } else {
                    val intent = Intent(topActivity, CreateTagActivity::class.java)
                    // A null or empty id leaves the extra out, so the editor opens without a
                    // tagId.
                    if (!TextUtils.isEmpty(id)) {
                        intent.putExtra("tagId", id)
                    }
                    topActivity.startActivity(intent)
                }
            }

            else -> {
                // Unlike type 1, this starts the upgrade page from the held activity and returns
                // before the presenter is read.
                if (!ProState.isPro) {
                    activity.startActivity(Intent(activity, ProActivity::class.java))
                    return
                }

                val fragmentManager = activity.supportFragmentManager
                val presenter = activity.getStatisticPresenter() as AldaTiaPresenter
                val selectedTags = presenter.tags
                val allTags = AppRealmHelper.queryTags(presenter.realm, true, false)
                val title = ResourceUtils.getString2(StringResources.focus_statistic_filter_tag)

                val dialog = BottomListDialogFragment.newInstance(
                    title,
                    allTags.map { tag ->
                        // An empty selection means every tag is selected
                        TagSelectData(
                            tag, selectedTags.isNullOrEmpty() || selectedTags.contains(tag)
                        )
                    },
                )
                // The chosen tags come back as a MultipleSelectTagEvent tagged "AldaTiaActivity"
                // (the holder's value).
                dialog.resultHolder = IndexedCallback("AldaTiaActivity")
                dialog.show(fragmentManager, "AldaTiaActivity")
            }
        }
    }
}
