package app.countdown

import android.view.View

/** Hands a list its owning page (host); kind tells the owners apart. */
class CountDownHolder(@JvmField val host: Any?, @JvmField val kind: Int) {
    /** Holds a laid-out share view (root and the views it was checked for); the host is the root. */
    constructor(root: View, vararg views: View) : this(root, -1)
}
