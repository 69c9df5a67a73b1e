package app.dialog

/** A row of a bottom list dialog. */
interface SelectItem
