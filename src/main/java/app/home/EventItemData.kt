package app.home

/**
 * As a data class, equality and copies cover all six fields.
 */
data class EventItemData(val title: String,
                         val icon: Int,
                         val msg: String,
                         val msg1: String,
                         val isPro: Boolean,
                         val dateType: Int)
