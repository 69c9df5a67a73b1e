package event

/** Posted when a focus record is saved by hand (AppUtils.saveFocus); the focus list reloads. */
class FocusSavedEvent
