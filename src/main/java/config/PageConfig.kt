package config

/**
 * Page settings that BaseActivity reads: the navigation bar colour (a colour resource id) and the
 * enter/exit animation pair (0 none, 1 slide, 2 pop, 3 fade).
 */
class PageConfig {
    var backgroundColor: Int = 0
    var animType: Int = 0
}
