package app.anim

/** Told when an animation starts, ends or is cancelled. */
interface AnimationCallback {
    fun onStart()
    fun onEnd()
    fun onCancel()
}
