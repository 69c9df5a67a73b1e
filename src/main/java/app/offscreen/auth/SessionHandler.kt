package app.offscreen.auth

import android.content.Context
import android.os.Bundle

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour where it differs.
 */
class SessionHandler {
    @JvmField
    val target: Any?
    @JvmField
    val kind: Int

    constructor(any: Any?, kind: Int) {
        this.kind = kind
        this.target = any
    }

    /**
     * 128 is PackageManager.GET_META_DATA. Missing metadata becomes Bundle.EMPTY, so b, c and e
     * can call containsKey without a null check.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
                target = if (metaData == null) Bundle.EMPTY else metaData
            }
            else -> {
                target = context
            }
        }
    }
}
