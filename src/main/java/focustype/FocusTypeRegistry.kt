package focustype

import app.core.ResourceUtils
import app.res2.StringResources
import model.FocusTypeInfo

/** Names a focus record's timer type (Focus.typeString / Tag.typeString) for display. */
object FocusTypeRegistry {

    /** An empty or unknown type is a record added by hand. */
    fun getTypeName(typeString: String?): String = ResourceUtils.getString2(
        when (typeString) {
            FocusTypeInfo.pomodoro.name -> StringResources.timer_pomodoro
            FocusTypeInfo.countdown.name -> StringResources.timer_countdown
            FocusTypeInfo.addtime.name -> StringResources.timer_addtime
            else -> StringResources.focus_manually_add
        }
    )
}
