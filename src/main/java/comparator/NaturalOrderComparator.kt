/*
 * Compares Comparable values by their own compareTo, and reversed() returns
 * ReverseOrderComparator.
 */
package comparator

internal object NaturalOrderComparator: Comparator<Comparable<Any?>> {

        override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

        override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
