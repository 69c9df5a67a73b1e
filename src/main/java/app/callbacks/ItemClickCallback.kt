package app.callbacks

import app.home.HomeEventListener

/**
 * The listener that HomeFragment gives its HomeEventLayout (kind 8); it only carries the fragment,
 * which ClickHandler reads back on a tile click.
 */
class ItemClickCallback(override val target: Any, val kind: Int) : HomeEventListener
