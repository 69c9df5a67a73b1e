/*
 * Pairs a fragment tag with a time in milliseconds.
 */
package app.dialog

class FragmentRecord(val timeMillis: Long, val fragmentTag: String)
