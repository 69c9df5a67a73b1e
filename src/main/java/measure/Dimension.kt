package measure

/** A measured size along one axis. */
class Dimension(@JvmField val value: Float = 0.0f)
