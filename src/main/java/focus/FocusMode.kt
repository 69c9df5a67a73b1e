package focus

/** The focus mode: in strict mode, leaving for an app that is not on the whitelist interrupts the session. */
enum class FocusMode {
    normal,
    strict
}
