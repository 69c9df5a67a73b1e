package app.network

/** A compiled SQL statement that writes rows. */
interface DatabaseStatement {

    /** The new row id, or -1 when nothing was inserted. */
    fun insert(): Long

    /** The number of rows changed. */
    fun updateOrDelete(): Int
}
