package app.ui

import androidx.recyclerview.widget.RecyclerView

/** Base of the app's RecyclerView scroll listeners. */
abstract class ScrollListenerBase : RecyclerView.OnScrollListener()
