package app.database.adapters

import androidx.room.RoomSQLiteQuery
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.User

/**
 * DAO of user_table, the signed-in account.
 */
class UserDao(val database: BillingDatabase) {

    val insertAdapter = BillingInsertAdapter(database, 3)

    val deleteAllStatement = DeleteAllStatement(database, 0)

    /** The first row of the query, or null. */
    fun read(query: RoomSQLiteQuery): User? = database.query(query).use { cursor ->
        if (!cursor.moveToFirst()) return null
        User(cursor.getString(cursor.getColumnIndexOrThrow("phone")), cursor.getString(cursor.getColumnIndexOrThrow("token")))
    }
}
