package app.tabs

/** One tab of a TextSegmentTabLayout: its title (a string resource) and, once added, its index. */
class TextTab(val text: Int) {
    var index = 0
}
