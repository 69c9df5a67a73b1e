package focus

import androidx.fragment.app.FragmentActivity
import app.data.Clock
import app.dialog.OnItemSelectListener
import app.focus.WhiteNoiseUtils
import app.pro.ProState
import app.purchase.ProLauncher
import event.WhiteNoiseUpdateEvent
import org.greenrobot.eventbus.EventBus

/** The white noises in the order the white noise dialog lists them, with their titles. */
object WhiteNoises {
    val types: List<WhiteNoiseType> = WhiteNoiseType.values().toList()

    fun getName(type: String): String = WhiteNoiseUtils.toLabel(type)

    fun isProOnly(type: String): Boolean = WhiteNoiseUtils.isProNoise(type)
}

/**
 * Row listener of the white noise dialog: a free user who picks a pro noise is sent to the pro
 * page; otherwise the noise is stored and the focus pages are told.
 */
class WhiteNoiseSelectCallback(val activity: FragmentActivity) : OnItemSelectListener {
    override fun onSelect(index: Int) {
        val type = WhiteNoises.types[index]
        if (!ProState.isPro && WhiteNoises.isProOnly(type.toString())) {
            ProLauncher.start(activity)
            return
        }
        Clock.prefs.edit().putString("whiteNoise", type.toString()).apply()
        EventBus.getDefault().post(WhiteNoiseUpdateEvent(type))
    }
}
