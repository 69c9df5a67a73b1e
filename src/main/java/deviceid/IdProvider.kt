package deviceid

import android.content.Context

/** Gives the device's advertising id (OAID), or null where none can be read. */
interface IdProvider {
    fun getOaid(context: Context?): String?
}
