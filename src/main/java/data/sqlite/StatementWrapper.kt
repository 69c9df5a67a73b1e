package data.sqlite

import android.database.sqlite.SQLiteProgram

/** Binds the arguments of a compiled SQL program by their 1-based index. */
open class StatementWrapper(private val program: SQLiteProgram) {

    fun bindNull(index: Int) = program.bindNull(index)

    fun bindLong(index: Int, value: Long) = program.bindLong(index, value)

    fun bindString(index: Int, value: String) = program.bindString(index, value)

    fun clearBindings() = program.clearBindings()
}
