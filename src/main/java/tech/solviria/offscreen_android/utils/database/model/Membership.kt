/*
 * Mirrors membership_table, whose rows are keyed by createdAt; every field is required.
 */
package tech.solviria.offscreen_android.utils.database.model

data class Membership(
    val createdAt: Long,
    val updatedAt: Long,
    val id: Long,
    val type: String,
    val startDate: Long,
    val endDate: Long
)
