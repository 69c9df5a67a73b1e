/*
 * Callers must confirm the device runs API 31 or later before calling, as the annotation requires.
 */
package alarm

import android.app.AlarmManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The AlarmManager call that API 31 added. */
@RequiresApi(Build.VERSION_CODES.S)
object AlarmManagerApi31 {
    @JvmStatic
    fun canScheduleExactAlarms(manager: AlarmManager): Boolean = manager.canScheduleExactAlarms()
}
