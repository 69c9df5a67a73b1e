package app.dialog

import com.solviria.offscreen.data.db.module.Tag

/**
 * Tag rows are never pro; only single comes from flags.
 */
class TagSelectData : SelectData {
    val tag: Tag

    // bit 4 of flags turns on the single-choice flag
    constructor(tag: Tag, selectable: Boolean, flags: Int) : super(selectable, (flags and 4) != 0, false) {
        this.tag = tag
    }
}
