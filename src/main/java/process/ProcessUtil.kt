package process

/**
 * The current process name, looked up once by CustomApplication and cached here for the process.
 */
object ProcessUtil {
    var processName: String? = null
}
