package app.animation

/** Told once when an animation has finished. */
fun interface AnimationEndHandler {
    fun onAnimationFinished()
}
