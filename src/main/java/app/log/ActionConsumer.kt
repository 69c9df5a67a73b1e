package app.log

import io.reactivex.rxjava3.functions.Consumer

class ActionConsumer(
    private val kind: Int,
    private val handler: (Any?) -> Unit,
) : Consumer<Any> {

    // kind selects how the handler is applied to the value.
    override fun accept(arg: Any) {
        // Every kind calls the handler directly.
        when (kind) {
            0 -> handler(arg)
            1 -> handler(arg)
            2 -> handler(arg)
            3 -> handler(arg)
            4 -> handler(arg)
            else -> handler(arg)
        }
    }

}
