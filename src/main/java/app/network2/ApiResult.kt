/*
 * Holds a call's status, an optional message id and the raw returned value.
 */
package app.network2

data class ApiResult(
    val status: ResultStatus,
    val message: Int?,
    val rawValue: Any?
) {

    override fun toString(): String = "status = $status; message = $message; rawValue = $rawValue"
}
