package aldatia.ui

import com.solviria.offscreen.data.db.module.Focus
import io.realm.RealmQuery
import java.util.Date

/**
 * A focus as the statistic presenter builds it for its sample pages: the item's identity is the
 * focus id, its type identity the tag id, and its duration the focused seconds.
 */
fun Focus(identity: String, typeIdentity: String, start: Date, end: Date, durationSeconds: Double): Focus =
    Focus(id = identity, tagId = typeIdentity, start = start, end = end, progress = durationSeconds)

/** The focused seconds of all focuses the query matches. */
val RealmQuery<Focus>.totalSeconds: Long
    get() = findAll().sumOf { it.progress }.toLong()
