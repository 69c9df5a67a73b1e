package app.database.adapters

import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * DAO of membership_table, the membership that the server last answered.
 */
class ProStatusDao(val database: BillingDatabase) {

    val insertAdapter = BillingInsertAdapter(database, 2)

    val deleteAllStatement = DeleteAllStatement(database, 1)
}
