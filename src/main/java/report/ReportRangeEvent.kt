/*
 * Event that carries a chosen range type and its display label.
 */
package report

class ReportRangeEvent(val rangeType: Int, val rangeStr: String)
