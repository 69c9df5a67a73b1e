package app.focus

import com.solviria.offscreen.data.db.module.Tag

/** Orders tags by their sort value, the order the user dragged them into. */
class CalendarPage : Comparator<Tag> {
    override fun compare(first: Tag, second: Tag): Int = first.sort.compareTo(second.sort)
}
