// Stand-in for navigation-ui's AppBarConfiguration (navigation-ui is not served on Maven Central):
// the top-level destinations and the listener that handles Up once the NavController has nothing
// left to pop.
package androidx.navigation.ui

class AppBarConfiguration(
    val topLevelDestinations: Set<Int>,
    val fallbackOnNavigateUpListener: OnNavigateUpListener?
) {
    fun interface OnNavigateUpListener {
        fun onNavigateUp(): Boolean
    }
}
