package data.sqlite

/** Keeps the wrapper of the database last opened, so it is made once per database. */
class DatabaseHolder {
    @JvmField
    var wrapper: SqliteDatabaseWrapper? = null
}
