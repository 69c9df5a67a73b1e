package app.database

import com.solviria.offscreen.data.db.module.Focus
import io.realm.Realm

/**
 * Moves the focus sessions of the given tags to the tag newTagId. kind is the caller's job number;
 * AppRealmHelper.moveTagsToDefault passes 4.
 */
class RealmTransaction(
    private val realm: Realm,
    private val tagIds: List<String>,
    private val newTagId: String,
    private val kind: Int,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (focus in realm.where(Focus::class.java).`in`("tagId", tagIds.toTypedArray()).findAll()) {
            focus.tagId = newTagId
        }
    }
}
