// Stand-in for the runtime-permission library's permission groups (AndPermission; the library is
// not served by Maven Central). Only the group that the app asks for is here.
package com.yanzhenjie.permission

import android.Manifest

object Permission {

    /** Reading and writing shared storage. */
    @JvmField
    val STORAGE: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
