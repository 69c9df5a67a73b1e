package app.dialog

import org.greenrobot.eventbus.EventBus
import app.statistic.event.PackageFragmentEvent
import com.solviria.offscreen.data.db.module.App
import io.realm.Realm

/**
 * The duration list's row listener: the picked limit goes to the app, in Realm or by an event.
 */
class PreferenceCallback : OnItemSelectListener {
    var loaded = false
    var cache: Any? = null
    val source: Any?
    val key: Any?


    constructor(list: ArrayList<*>?, inRealm: Boolean, app: App?, key: String?) {
        cache = list
        loaded = inRealm
        source = app
        this.key = key
    }

    override fun onSelect(_id: Int) {
        var id = -1L
        // Index 0 means none and stays -1; index n reads list entry n-1, e.g. _id 3 reads list[2].
        if (_id != 0) id = ((cache as ArrayList<*>)[_id - 1] as Number).toLong()
        // loaded holds the inRealm flag here: write through Realm directly, otherwise post an
        // event.
        if (loaded) {
            val appBeingStopped = source as App
            val task = RealmTask(0, id, appBeingStopped)
            var realm: Realm? = null
            try {
                // The finally closes this instance even if the task throws.
                realm = Realm.getDefaultInstance()
                task.invoke(realm)
            } finally {
                // close the Realm unless it is already closed
                if (realm != null && !realm.isClosed) {
                    realm.close()
                }
            }
            return
        }
        val event = source as App
        EventBus.getDefault().post(
            PackageFragmentEvent(id, event.packageName, key as String)
        )
    }
}
