/*
 * Mutable timed record whose start date, type and duration are written to the default Realm
 * through a TimelineItemUpdater whenever they change after construction. Construction assigns
 * those three fields, marks the record initialized and saves once. Changes to title, messages,
 * tag, sort index and elapsed time start no save by themselves.
 */
package app.statistic.model

import app.log.DateUtils2
import app.timeline.TimelineItemUpdater
import io.realm.Realm
import java.util.Date

class TimeRecord(
    type: Int,
    start: Date,
    durationMillis: Long,
    val id: String? = null,
    val enabled: Boolean = true
) {
    var title: String? = null
    var sortIndex: Int? = null
    var message1: String? = null
    var message: String? = null
    var elapsedMillis: Long = 0L
    var startDate: Date = Date()
        set(value) {
            field = value
            if (initialized) {
                saveToRealm()
            }
        }
    var tag: String = ""
    var type: Int = 6
        set(value) {
            field = value
            if (initialized) {
                saveToRealm()
            }
        }
    var durationMillis: Long = 0L
        private set(value) {
            field = value
            if (initialized) {
                saveToRealm()
            }
        }
    /** 初始化完成后，属性变更会自动保存。 */
    var initialized: Boolean = false
        private set

    constructor(type: Int, start: Date, durationMillis: Long, enabled: Boolean) :
        this(type, start, durationMillis, null, enabled)

    /**
     * Assigning through the setters while initialized is still false keeps them from saving a
     * half-built record; the single save comes last.
     */
    init {
        this.durationMillis = durationMillis
        this.type = type
        this.startDate = start
        initialized = true
        saveToRealm()
    }

    /**
     * Clamped at zero: 60000 duration with 90000 elapsed gives 0.
     */
    fun remainingMillis(): Long = (this.durationMillis - this.elapsedMillis).coerceAtLeast(0L)

    fun isEndedType(): Boolean = this.type == 3 || this.type == 5 || this.type == 4

    override fun toString(): String =
        "type:${this.type},title:${this.title},msg:${this.message},msg1:${this.message1},start:${DateUtils2.formatTime(this.startDate)},duration:${DateUtils2.formatDuration(this.durationMillis)}"

    /**
     * 通过 Realm 实例执行保存任务，结束后关闭实例。
     */
    fun saveToRealm() {
        val saveTask = TimelineItemUpdater(this, 2)
        var realm: Realm? = null
        try {
            // A new default instance is opened for every save, so each tracked change after init
            // opens and closes one.
            realm = Realm.getDefaultInstance()
            saveTask.invoke(realm)
        } finally {
            // Nothing is closed when getDefaultInstance() throws. Otherwise the instance is closed unless isClosed
            // returns true.
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
    }
}
