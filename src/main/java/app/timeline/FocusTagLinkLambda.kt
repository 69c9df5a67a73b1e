/*
 * Finds the Focus whose id matches the record's id and hands it with the tag's id to
 * AppUtils.updateFocus inside a Realm. Mode 0 needs a Realm passed in, while any other mode opens
 * the default Realm itself, runs a mode-0 copy and closes it afterwards.
 */
package app.timeline

import android.text.TextUtils

import app.common.AppUtils
import app.statistic.model.TimeRecord

import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag

import io.realm.Realm

import kotlin.Unit
import kotlin.jvm.functions.Function1

// mode 0: links the item's focus to the tag, else: dialog callback running mode 0 in a realm
class FocusTagLinkLambda(val item: TimeRecord, val tag: Tag, val mode: Int) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                val realm = o as Realm
                val id = item.id
                // An empty id skips the query, so a record without an id changes nothing.
                val focus = if (TextUtils.isEmpty(id)) null else realm.where(Focus::class.java).equalTo("id", id).findFirst() as Focus?
                if (focus != null) {
                    AppUtils.updateFocus(tag.id, null, null, null, focus, realm)
                }
            }
            else -> {
                val task = FocusTagLinkLambda(item, tag, 0)
                // The finally block closes the Realm opened here even if the mode-0 work throws; a
                // Realm passed in for mode 0 is never closed by this class.
                var realm: Realm? = null
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }
        }
    }
}
