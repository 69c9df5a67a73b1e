package app.listeners

import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm

/**
 * Deletes the given tags, found again by id so that copies (such as tags passed in a Parcel) are
 * deleted too. kind is the caller's job number; AppRealmHelper.moveTagsToDefault passes 16.
 */
class DeleteTransaction(private val tags: List<Tag>, private val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(Tag::class.java).`in`("id", tags.map { it.id }.toTypedArray()).findAll().deleteAllFromRealm()
    }
}
