package app.permission.ui

import V0.c_2
import com.solviria.offscreen.data.FocusSPManager

/**
 * Clears the saved last focusing data and ignores its argument.
 */
object PermissionStaticLambda : Function1<c_2, kotlin.Unit> {
    override fun invoke(p0: c_2) {
        FocusSPManager.saveLastFocusingData(null)
    }
}
