/*
 * Realm model of a session keyed by id; isActive is marked @Ignore, so Realm doesn't persist it.
 */
package app.session

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Ignore
import java.util.Date

open class SessionRecord(
    @PrimaryKey var id: String = "",
    var deviceId: String = "",
    var start: Date = Date(),
    var end: Date = Date(),
) : RealmObject() {
    @Ignore
    var isActive: Boolean = false
}
