package logconfig

/** The lowest android.util.Log priority that a LogBuilder printer writes. */
class LogConfig(val minLevel: Int)
