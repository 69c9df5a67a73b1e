package app.dialog

open class TextSelectData : SelectData {
    val title: String

    /** A single-choice row with the given text; checked as selectable says, locked if pro. */
    constructor(selectable: Boolean, pro: Boolean, text: String) : this(selectable, pro, text, 0)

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
