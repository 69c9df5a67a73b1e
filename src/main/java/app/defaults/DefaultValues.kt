package app.defaults

/** The defaults that a result callback gets when no value was read. */
object DefaultValues {
    const val intValue: Int = 0
    const val longValue: Long = 0L
}
