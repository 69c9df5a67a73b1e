/*
 * Value holder pairing a package name with a screen-time amount in milliseconds; two instances are
 * equal when both fields match.
 */
package app.statistic.model

class AppScreenTime(val timeMillis: Long, val pkgName: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppScreenTime) {
            return false
        }
        if (pkgName != other.pkgName) {
            return false
        }
        return timeMillis == other.timeMillis
    }

    /**
     * Uses the same two fields as equals, so equal instances always hash alike.
     */
    override fun hashCode(): Int = pkgName.hashCode() * 31 + timeMillis.hashCode()

    override fun toString(): String = "AppScreenTime(pkgName=$pkgName, timeMillis=$timeMillis)"
}
