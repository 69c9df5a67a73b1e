package app.session

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Ignore
import java.util.Date

open class SessionDraft(
    @PrimaryKey var id: String = "",
    var deviceId: String = "",
    var start: Date = Date(),
    var end: Date = Date(),
    var isDeleted: Boolean = false,
) : RealmObject() {
    /**
     * These flags are kept in memory only, and Realm never stores them.
     */
    @Ignore
    var isSynced: Boolean = false
    @Ignore
    var isManual: Boolean = false
    @Ignore
    var isArchived: Boolean = false
    /** Set for a session used during focus; such sessions don't bound the night's sleep. */
    @Ignore
    var sessionIsFocusMode: Boolean = false
}
