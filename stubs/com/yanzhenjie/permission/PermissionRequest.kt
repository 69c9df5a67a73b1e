// Stand-in for the runtime-permission library's request (AndPermission; not served by Maven
// Central). The members keep the names that the app's code uses.
package com.yanzhenjie.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.yanzhenjie.permission.source.ActivitySource

class PermissionRequest {

    /** Told which of the requested permissions are granted once the user has answered. */
    interface Listener {
        fun onResult(granted: List<String>, denied: List<String>)
    }

    /** The asking source. */
    @JvmField
    var a: ActivitySource? = null

    /** The request code. */
    @JvmField
    var b: Int = 0

    /** The requested permissions. */
    @JvmField
    var c: Array<String> = emptyArray()

    @JvmField
    var d: Listener? = null

    /** The requested permissions that were not granted when the request was made. */
    @JvmField
    var e: Array<String> = emptyArray()

    /** Checks each requested permission now and tells the listener the outcome. */
    fun b() {
        val context = a?.a as Context
        val (granted, denied) = c.partition {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        d?.onResult(granted, denied)
    }
}
