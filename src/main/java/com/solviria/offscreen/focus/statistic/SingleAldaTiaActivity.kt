/*
 * A variant of AldaTiaActivity that reports its own page id and leaves showSelectedTags empty, so
 * tag selection updates are ignored.
 */
package com.solviria.offscreen.focus.statistic

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.db.module.Tag

open class SingleAldaTiaActivity: AldaTiaActivity() {

    final override fun showSelectedTags(tagList: List<Tag>, allSelected: Boolean) {
    }

    final override fun createPageId(): PageId {
        return PageId(38)
    }
}
