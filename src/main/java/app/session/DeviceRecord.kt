package app.session

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * The device this data was recorded on; DataManager creates one row and reuses its id.
 */
open class DeviceRecord(
    @PrimaryKey var id: String = "",
    var deviceName: String = "",
    var isDeleted: Boolean = false,
    var createdAt: Date = Date(),
) : RealmObject()
