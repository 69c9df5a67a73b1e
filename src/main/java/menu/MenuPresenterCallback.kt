package menu

/** Told when a menu closes, and asked whether a sub-menu is to be skipped. */
interface MenuPresenterCallback {
    fun setCallback(callback: MenuModel?, arg1: Boolean)

    fun shouldSkip(callback: MenuModel?): Boolean
}
