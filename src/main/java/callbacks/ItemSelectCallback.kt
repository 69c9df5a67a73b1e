package callbacks

import app.data.Clock
import app.dialog.OnItemSelectListener
import event.FocusModeUpdateEvent
import focus.FocusMode
import org.greenrobot.eventbus.EventBus

/**
 * Row listener of the focus mode dialog (kind 8): the rows follow FocusMode's order. Stores the
 * picked mode and tells the focus pages.
 */
class ItemSelectCallback(val kind: Int) : OnItemSelectListener {
    override fun onSelect(index: Int) {
        val mode = FocusMode.values()[index]
        Clock.prefs.edit().putString("focusMode", mode.name).apply()
        EventBus.getDefault().post(FocusModeUpdateEvent(mode))
    }
}
