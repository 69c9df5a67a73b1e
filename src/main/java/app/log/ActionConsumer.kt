package app.log

import app.functions.Acceptor
import com.solviria.offscreen.focus.focusing.FocusingClockActivity
import com.solviria.offscreen.focus.focusing.FocusingManager

class ActionConsumer(
    private val kind: Int,
    private val handler: (Any?) -> Unit,
) : Acceptor {

    // kind selects how the handler is applied to the value.
    override fun accept(arg: Any?) {
        // Kinds 0, 1, 4 and any unknown value call the handler directly. Only 2 and 3 route
        // through invokeFunction.
        when (kind) {
            0 -> handler(arg)
            1 -> handler(arg)
            2 -> FocusingClockActivity.invokeFunction(handler, arg)
            3 -> FocusingManager.invokeFunction(handler, arg)
            4 -> handler(arg)
            else -> handler(arg)
        }
    }

}
