/*
 * Wraps an ApplicationInfo in a Serializable subclass, copying its fields through the
 * ApplicationInfo copy constructor.
 */
package com.solviria.offscreen.view.dialog

import android.content.pm.ApplicationInfo
import java.io.Serializable

class BottomListDialog {
    companion object {
        class SerializableApplicationInfo : ApplicationInfo, Serializable {
            constructor(applicationInfo: ApplicationInfo) : super(applicationInfo)
        }
    }
}
