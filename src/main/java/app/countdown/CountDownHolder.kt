package app.countdown

/** Hands a list its owning page (host); kind tells the owners apart. */
class CountDownHolder(@JvmField val host: Any?, @JvmField val kind: Int)
