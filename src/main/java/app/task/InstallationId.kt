/*
 * Holds an installation id and an auth token. Two instances are equal only when both fields match,
 * with null matching null, and hashCode combines both fields the same way.
 */
package app.task

class InstallationId(
    @JvmField
    val fid: String?,
    @JvmField
    val authToken: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstallationId) return false
        if (this.fid != other.fid) return false
        if (this.authToken != other.authToken) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fid?.hashCode() ?: 0
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }
}
