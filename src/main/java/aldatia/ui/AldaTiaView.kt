package aldatia.ui

import app.newstatistic.ui.NewStatisticView
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import app.dialog.TagSelectData
import com.solviria.offscreen.data.db.module.Tag
import mvp.PageView

/**
 * The focus statistic page: besides its pages it shows the tags the statistic covers.
 */
interface AldaTiaView : NewStatisticView {
    /** [allSelected] is true when every stored tag is selected. */
    fun showSelectedTags(tagList: List<Tag>, allSelected: Boolean)
}

/** The presenter's name for [AldaTiaView.showSelectedTags]; the view must be an AldaTiaView. */
fun PageView.updateTagList(tagList: List<Tag>, allSelected: Boolean) =
    (this as AldaTiaView).showSelectedTags(tagList, allSelected)

/** The adapter's call for [AldaTiaItemView.showProMask]. */
fun AldaTiaItemView.setShowProMask(show: Boolean) {
    showProMask = show
}

/** A row of the tag filter: the tag and whether it starts selected (no further flags). */
fun TagSelectData(tag: Tag, selected: Boolean) = TagSelectData(tag, selected, 0)
