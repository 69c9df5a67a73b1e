package app.dialog

open class TextSelectData : SelectData {
    val title: String

    // bit 8 of flags forces pro off
    constructor(selectable: Boolean, pro: Boolean, title: String, flags: Int) : this(title, selectable, true, if ((flags and 8) != 0) false else pro)

    /**
     * The flag-based constructor always passes single as true; only this one can build
     * multiple-choice rows.
     */
    constructor(title: String, selectable: Boolean, single: Boolean, pro: Boolean) : super(selectable, single, pro) {
        this.title = title
    }
}
