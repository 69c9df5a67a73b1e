/*
 * Marks an ApiResult's outcome; PayResultHandler sets SUCCESS only for resultStatus "9000" and
 * FAILED for every other status.
 */
package app.network2

enum class ResultStatus {
    SUCCESS,
    FAILED
}
