package app.ui

import androidx.recyclerview.widget.RecyclerView

/** The base of the picker's page adapters: a RecyclerView adapter over plain view holders. */
abstract class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
