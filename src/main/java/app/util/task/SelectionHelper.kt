package app.util.task

import android.view.View

object SelectionHelper {

    /** Selects the view at index and clears the others; an index of -1 clears them all. */
    fun select(index: Int, views: Array<out View>) {
        views.forEachIndexed { i, view -> view.isSelected = i == index }
    }
}
