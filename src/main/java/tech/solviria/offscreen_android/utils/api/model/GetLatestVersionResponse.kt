/*
 * Describes the newest available release, with every field kept as a plain string.
 */
package tech.solviria.offscreen_android.utils.api.model

data class GetLatestVersionResponse(
    val version: String,
    val build: String,
    val releaseNotes: String,
    val downloadUrl: String,
)
