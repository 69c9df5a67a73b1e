/*
 * Adapts an Android SQLiteStatement to DatabaseStatement, returning executeInsert's row id and
 * executeUpdateDelete's affected-row count.
 */
package data.sqlite

import android.database.sqlite.SQLiteStatement
import app.network.DatabaseStatement

class SqliteStatementWrapper(delegate: SQLiteStatement) : StatementWrapper(delegate), DatabaseStatement {

    @JvmField
    val statement: SQLiteStatement = delegate

    override fun insert(): Long = statement.executeInsert()

    override fun updateOrDelete(): Int = statement.executeUpdateDelete()
}
