/*
 * Mirrors user_table: phone is the primary key, and token is required.
 */
package tech.solviria.offscreen_android.utils.database.model

data class User(
    val phone: String,
    val token: String
)
