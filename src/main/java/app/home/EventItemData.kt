/*
 * Immutable holder for one event entry, with equality and copy generated from its six fields.
 */
package app.home

data class EventItemData(val icon: Int,
                         val dateType: Int,
                         val title: String,
                         val message: String,
                         val secondaryMessage: String,
                         val isPro: Boolean)
