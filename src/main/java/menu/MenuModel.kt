package menu

/** A menu that a presenter shows. */
open class MenuModel
