// Stand-in for the runtime-permission library's request source (AndPermission; not served by
// Maven Central). The field keeps the name that the app's code uses.
package com.yanzhenjie.permission.source

/** Where a permission request comes from: [a] is the asking Activity. */
class ActivitySource {
    @JvmField
    var a: Any? = null
}
