package app.offscreen.auth

/**
 * The base of the report list items: host holds the item's title, which the report adapter reads.
 */
abstract class ComponentBase {
    @JvmField
    val host: Any

    constructor(host: String) {
        this.host = host
    }

}
