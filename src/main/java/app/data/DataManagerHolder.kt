package app.data

/**
 * Holds the one DataManager of the process, built on first use.
 */
object DataManagerHolder {
    val instance: DataManager = DataManager()
}
