package event

/** Posted when the night-owl reminder time changes; timeGap is its offset from midnight. */
class NightOwlReminderTimeUpdateEvent(val timeGap: Long)

/** Posted when the night-owl reminder's notify type changes (0 gentle, 1 aggressive, 2 custom). */
class NightNotifyTypeUpdateEvent(val type: Int)

/** Posted when the night-owl reminder's custom notify text is saved. */
class NightOwlReminderNotifyCustomUpdateEvent(val customText: String)
