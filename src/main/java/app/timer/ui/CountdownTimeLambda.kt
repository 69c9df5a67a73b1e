/*
 * Turns a value picked on one countdown wheel into a total in minutes. Kind 0 carries a minute and
 * joins it to the selected hour; any other kind carries an hour and joins the selected minute.
 */
package app.timer.ui

import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView

class CountdownTimeLambda(
    val view: CountdownChooseTimeView,
    val kind: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val minute = (value as Number).toInt()
                view.applyValue(view.hourListener.selectedValue * 60 + minute, true)
            }
            else -> {
                // For example, hour 2 with minute 15 gives 2 * 60 + 15 = 135.
                view.applyValue((value as Number).toInt() * 60 + view.minuteListener.selectedValue, true)
                CountdownChooseTimeView.adjustMinuteScroll(view)
            }
        }
    }
}
