package app.home

/**
 * Click listener of the HomeEventLayout tiles. ClickHandler opens the tapped tile's statistic
 * through the fragment that the listener holds as its target.
 */
interface HomeEventListener {
    val target: Any
}
