package tab

/** Told when a tab of a TextSegmentTabLayout is clicked. */
fun interface TabItemClickListener {
    fun onTabClick(index: Int)
}
