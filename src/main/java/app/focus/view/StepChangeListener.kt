package app.focus.view

/** Told the new value whenever a step setting row moves to another step. */
typealias StepChangeListener = com.solviria.offscreen.focus.itemview.StepFocusSettingItemView.OnStepChangeListener
