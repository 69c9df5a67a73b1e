// Stand-in for the runtime-permission library's permission screen (AndPermission; not served by
// Maven Central): it asks for the permissions of the pending request, hands the answer to the
// request and closes.
package com.yanzhenjie.permission

import android.app.Activity
import android.os.Bundle

class PermissionActivity : Activity() {

    companion object {
        /** The pending request; it is taken when the answer arrives. */
        @JvmField
        var a: PermissionRequest? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra("KEY_INPUT_PERMISSIONS")
        if (permissions.isNullOrEmpty() || a == null) {
            finish()
            return
        }
        requestPermissions(permissions, a!!.b)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val request = a
        a = null
        request?.b()
        finish()
    }
}
