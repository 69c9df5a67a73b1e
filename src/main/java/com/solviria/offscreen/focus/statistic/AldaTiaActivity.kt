/*
 * Shows focus statistics for a list of tags on top of NewStatisticActivity, with the tag list,
 * page position and a singleFocus flag taken from the intent. createPresenter passes the tags and
 * position to AldaTiaPresenter. createPagerAdapter and refreshAdapter keep the adapter's pro mask
 * in line with ProState.isPro. onCreateInternal1 inflates one of two title bars and wires its
 * click listeners. showSelectedTags reads that title bar, so it depends on onCreateInternal1
 * having already set titleBarView.
 */
package com.solviria.offscreen.focus.statistic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pro.ProState
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.newstatistic.ui.NewStatisticActivity
import mvp.Presenter
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.SelectTagView
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView
import aldatia.ui.AldaTiaAdapter
import aldatia.ui.AldaTiaClickListener
import aldatia.ui.AldaTiaPresenter
import aldatia.ui.AldaTiaView
import com.solviria.offscreen.newStatistic.statisticPresenter

open class AldaTiaActivity : NewStatisticActivity(), AldaTiaView {
    /**
     * Set in onCreateInternal1; showSelectedTags reads it, so calling showSelectedTags earlier
     * throws for an uninitialized lateinit property.
     */
    lateinit var titleBarView: View

    override fun createPageId(): PageId {
        return PageId(25)
    }

    final override fun createPresenter(): Presenter {
        // A missing "tagList" extra becomes an empty list, so the presenter never gets null.
        val tagList = intent.getParcelableArrayListExtra<Tag>("tagList") ?: arrayListOf()
        val pagePosition = intent.getIntExtra("pagePosition", defaultPagePosition)
        return AldaTiaPresenter(pagePosition, tagList)
    }

    final override fun createPagerAdapter(): RecyclerView.Adapter<*> {
        return AldaTiaAdapter(statisticPresenter.viewPager).apply {
            showProMask = !ProState.isPro
        }
    }

    /**
     * The flag is updated only when the adapter is an AldaTiaAdapter, but notifyDataSetChanged
     * runs on whatever adapter is set.
     */
    final override fun refreshAdapter() {
        ((binding.viewPager as ViewPager2).adapter as? AldaTiaAdapter)?.showProMask = !ProState.isPro
        (binding.viewPager as ViewPager2).adapter?.notifyDataSetChanged()
    }

    final override fun onCreateInternal1(savedInstanceState: Bundle?) {
        super.onCreateInternal1(savedInstanceState)

        val singleFocus = intent.getBooleanExtra("singleFocus", false)
        // init title bar view
        this.titleBarView = LayoutInflater.from(this).inflate(if(singleFocus){
            LayoutRes.single_focus_statistic_title_bar
        }else{
            LayoutRes.focus_statistic_title_bar
        }, null)
        addTitleBar(this.titleBarView, this.titleBarView.findViewById<View>(ResourceIds.focus_statistic_title_bar_back))
        // The share view must exist in both title bar layouts; the !! throws a
        // NullPointerException if it does not.
        this.titleBarView.findViewById<View>(ResourceIds.focus_statistic_title_bar_share)!!
            .setOnClickListener(AldaTiaClickListener(this, 0))

        if(singleFocus){
            // single focus
            val tagList = getIntent().getParcelableArrayListExtra<Tag>("tagList") ?: arrayListOf()
            // An empty tag list falls back to a new Tag(), so the icon and title are still filled.
            val tag = tagList.getOrNull(0) ?: Tag()
            this.titleBarView.findViewById<View>(ResourceIds.focus_statistic_title_bar_edit)!!
                .setOnClickListener(AldaTiaClickListener(this, 1))

            (binding.tagIconView as TagIconView).setTagData(tag)
            (binding.tagIconView as TagIconView).setVisibility(View.VISIBLE)
            (binding.titleText as CustomTextView).setText(tag.compactTitle())
        }else{
            // multi focus
            this.titleBarView.findViewById<View>(ResourceIds.focus_statistic_title_bar_select_tag_view)!!
                .setOnClickListener(AldaTiaClickListener(this, 2))

            (binding.tagIconView as TagIconView).setVisibility(View.GONE)
            (binding.titleText as CustomTextView).setText(StringResources.focus_statistic_title)
        }
    }

    /**
     * Example: one tag shows its title in countText and one icon; two tags hide countText and show
     * two icons; five tags add a "+3" label at position 0 and then the first two tags at positions
     * 1 and 2. With allSelected, the container is hidden and countText shows the "all" string. An
     * empty list that is not all selected leaves the container visible but empty.
     */
    override fun showSelectedTags(tagList: List<Tag>, allSelected: Boolean) {
        // The nullable lookup and the safe call make the method do nothing when the title bar has
        // no select-tag view.
        val selectTagView = this.titleBarView.findViewById<SelectTagView?>(ResourceIds.focus_statistic_title_bar_select_tag_view)
        selectTagView?.viewBinding?.apply {
            if(allSelected){
                // all selected
                (container as FrameLayout).setVisibility(View.GONE)
                (countText as CustomTextView).setVisibility(View.VISIBLE)
                (countText as CustomTextView).setText(StringResources.select_tag_view_all)
            }else{
                (container as FrameLayout).setVisibility(View.VISIBLE)
                var offset = 0
                if (tagList.size == 1) {
                    (countText as CustomTextView).setVisibility(View.VISIBLE)
                    (countText as CustomTextView).setText(tagList[0].compactTitle())
                } else {
                    (countText as CustomTextView).setVisibility(View.GONE)
                }

                (container as FrameLayout).removeAllViews()
                if (tagList.size > 2) {
                    offset = 1
                    // The count excludes the two tags that are drawn, so the label and the two
                    // icons together account for every tag.
                    selectTagView.addTag(0, "+${tagList.size - 2}", false)
                }
                tagList.forEachIndexed { i, v ->
                    if (i < 2) {
                        selectTagView.addTag(i + offset, v.getEmoji(), v.isDefault())
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Used as the page position when the intent has no "pagePosition" extra.
         */
        const val defaultPagePosition = Int.MAX_VALUE - 1
    }
}
