package offscreen.dialogs

import clock.FlipClockTypeChangedEvent
import org.greenrobot.eventbus.EventBus
import app.dialog.OnItemSelectListener as OnItemSelectedListener
import app.data.Clock

// The flip clock's content dialog: the picked row is stored as the clock type, and the focus
// settings page is told.
class DialogFactory(@JvmField val kind: Int) : OnItemSelectedListener {
    override fun onSelect(position: Int) {
        // apply() updates the in-memory preferences at once, so listeners to the event already
        // read the new flipClockType.
        Clock.prefs.edit().putInt("flipClockType", position).apply()
        EventBus.getDefault().post(FlipClockTypeChangedEvent(position))
    }
}
