/*
 * Steps the pagerView of a ListItemBinding by one page on each click. The direction given at
 * construction fixes which way it moves.
 */
package report

import android.view.View
import binding.ListItemBinding

class PagerStepClickListener(
    private val binding: ListItemBinding,
    private val direction: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val pager = binding.pagerView
        // 0 向前翻一页，其他向后翻一页
        when (direction) {
            0 -> pager.currentItem--
            else -> pager.currentItem++
        }
    }
}
