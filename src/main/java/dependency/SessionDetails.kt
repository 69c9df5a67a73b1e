/*
 * Carries one session identifier string, compared by value as a data class.
 */
package dependency

data class SessionDetails(val sessionId: String)
