/*
 * Wraps a Tag with its total-time text; equality and hash use only tag.id, so items with the same
 * id match even when their text differs.
 */
package focus

import com.solviria.offscreen.data.db.module.Tag

class TagItem(val tag: Tag, val totalTimeStr: String) {
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is TagItem) false else tag.id == other.tag.id
    }

    override fun hashCode(): Int {
        return tag.id.hashCode()
    }

    override fun toString(): String {
        return "TagItem(tag=$tag, totalTimeStr=$totalTimeStr)"
    }
}
