/*
 * Hands a fixed list of prebuilt views to a ViewPager, attaching each to the container on creation
 * and detaching it on destroy.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages through ready-made views, one page each, in list order.
 */
class GuideAdapter(val pages: List<View>) : PagerAdapter() {
    override fun getCount(): Int = pages.size

    /**
     * Identity match holds because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
