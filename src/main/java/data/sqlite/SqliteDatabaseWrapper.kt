package data.sqlite

import android.database.sqlite.SQLiteDatabase

/** Wraps a SQLiteDatabase; its statements come out as SqliteStatementWrappers. */
class SqliteDatabaseWrapper(@JvmField val database: SQLiteDatabase) {

    fun compileStatement(sql: String): SqliteStatementWrapper =
        SqliteStatementWrapper(database.compileStatement(sql))
}
